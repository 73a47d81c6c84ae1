/*
 * Lists the user's saved project videos from the database in a vertical RecyclerView and shows an
 * empty-state layout when there are none. initView starts loading: loadDataInBackground fills
 * projectVideos, and onDataLoaded calls refreshData to hand the list to the adapter. The adapter's
 * listener sends each row action back here. A click posts a PlayVideoEvent, share opens a chooser,
 * and the more button opens a popup whose rename and delete actions change the file on disk, the
 * media store, the database and the adapter. The host activity type decides how the empty state is
 * styled.
 */
package com.prisario.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.PlayVideoEvent;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.WorkActivity;
import com.prisario.videoeditor.adapter.MyWorkAdapter;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.model.ThemeEditorConfig;
import com.prisario.videoeditor.utils.ScreenUtil;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.videoeditor.utils.DialogHelper;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.StatusBarUtils;
import com.prisario.videoeditor.utils.FileUtils2;
import com.prisario.videoeditor.utils.FileNameUtils2;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration;

import popup.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import launcher.LaunchHelper;

import toast.ToastUtils;

import video.maker.photo.music.slideshow.R;

public class WorkFragment extends ViewBindingFragment<FragmentDraftOrWorkBinding> {

  /**
   * Created in setupRecyclerView, so it is null before initView runs; setSelectMode,
   * getAdapterItemCount and refreshData check for null, while updateEmptyState and selectAll do
   * not.
   */
  private MyWorkAdapter adapter;
  /**
   * Filled by loadProjectVideos and replaced with an empty list when the database returns null;
   * passed to the adapter's constructor and to setVideos.
   */
  private List<ProjectVideo> projectVideos;

  /**
   * Holds the scanner from the latest successful rename so onDestroy can disconnect it; each
   * rename overwrites it.
   */
  MediaScannerConnection mediaScanner;
  final LaunchHelper lifecycleHelper = LaunchHelper.Companion.create(this);

  /**
   * Restored from the saved state key "param1"; when it is nonzero and the host is MainActivity,
   * initView adds an EndItemDecoration with this value.
   */
  private int param1Value = 0;
  /**
   * True from onResume until onDetach; setUserVisibleHint refreshes only while it is set.
   */
  private boolean resumed;

  /**
   * Runs on a background thread from the delete dialog; the media store entry is removed only when
   * the file existed and was deleted here.
   */
  private void deleteFile(String oldPath, int position) {
    Logger.log("path....", "path===" + oldPath);
    File file = new File(oldPath);
    if (file.exists()) {
      file.delete();
      FileUtils2.removeFromMediaStore(getActivity().getApplicationContext(), oldPath);
    }
  }

  @SuppressLint("WrongConstant")
  private void setupRecyclerView() {
    adapter = new MyWorkAdapter(getContext(), projectVideos);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    binding.recycler.setLayoutManager(linearLayoutManager);
    // Adds spacing only when the list has no decoration yet, so repeated setup does not stack
    // gaps. When initView has already added an EndItemDecoration, the count is 1 and this spacing
    // is skipped.
    if (binding.recycler.getItemDecorationCount() == 0) {
      binding.recycler.addItemDecoration(new StartEndItemDecoration((int) getResources().getDimension(R.dimen.dp_8), false, binding.recycler.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL));
    }
    adapter.setListener(new MyWorkAdapter.OnWorkActionListener() {
      @Override public void onItemClick(int position) {
        // A row whose file no longer exists is removed from the adapter with a toast and is not
        // played.
        if (!FileUtils.exists(adapter.getVideos().get(position).getPath())) {
          ToastUtils.show(getActivity(), getString(R.string.file_not_exist));
          adapter.removeItem(position);
          return;
        }
        AppBus.getInstance().post(new PlayVideoEvent(adapter.getVideos().get(position)));
      }

      @Override
      public void onShare(String outputUrl) {
        WorkFragment.this.shareVideo(outputUrl);
      }

      @Override
      public void onMoreClick(int position, int[] location) {
        showMoreMenu(position, location);
      }

      @Override
      public void onSelectStart(int position) {
        // Subscribers match on this exact string to enter selection mode.
        AppBus.getInstance().post("work_select_mode");
      }
    });
    binding.recycler.setAdapter(adapter);
    // The empty-state button clears the repository and then opens clip selection.
    binding.createNowText.setOnClickListener(view -> onClearClicked(view));
  }

  private Unit onActionDone() {
    // Last step of the empty-state button flow; the lifecycle helper runs it after the repository
    // has been cleared.
    ThemeEditorConfig.INSTANCE.openClipSelection(activity);
    return Unit.INSTANCE;
  }

  /**
   * Both this and onActionDone return Unit.INSTANCE as the callback result.
   */
  private Unit clearWorkAndCallback() {
    // Runs as the repository callback. It closes the loading dialog opened by onClearClicked, then
    // starts onActionDone through lifecycleHelper in this fragment's scope.
    activity.dismissLoadingDialog();
    lifecycleHelper.start(
        FragmentScopes.INSTANCE.getScope(WorkFragment.this),
        null,
        () -> WorkFragment.this.onActionDone()
    );
    return Unit.INSTANCE;
  }

  private void onClearClicked(View view) {
    // The loading dialog stays up until the repository calls back into clearWorkAndCallback.
    activity.showLoadingDialog("");
    MediaDataRepository.getInstance().onDestory(() -> WorkFragment.this.clearWorkAndCallback());
  }

  private void loadProjectVideos() {
    projectVideos = DatabaseHelper.getProjectVideos();
    if (projectVideos == null) {
      projectVideos = new ArrayList<>();
    }
  }

  private boolean renameFile(String oldName, String newName, int position) {
    File file = new File(oldName);
    // The new name always gets a .mp4 extension. For example, oldName "/sdcard/Movies/clip.mp4"
    // with newName "trip" has file name "clip.mp4" and becomes "/sdcard/Movies/trip.mp4".
    String newPath = oldName.replace(file.getName(), newName + ".mp4");
    Logger.log("getName", "getName====" + file.getName() + "newPath===" + newPath + ", oldPath==" + oldName);
    if (file.renameTo(new File(newPath))) {
      // After a successful rename, the old media store entry is removed and the new path is
      // scanned so it appears there.
      FileUtils2.removeFromMediaStore(getActivity().getApplicationContext(), oldName);
      // Register the renamed file with the media store
      final MediaScannerConnection[] connection = new MediaScannerConnection[1];
      mediaScanner =
          new MediaScannerConnection(getActivity().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {

            @Override
            public void onMediaScannerConnected() {
              try {
                // Success disconnects in onScanCompleted; a thrown exception disconnects here.
                connection[0].scanFile(newPath, "video/*");
              } catch (Exception e) {
                e.printStackTrace();
                connection[0].disconnect();
              }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
              Logger.log("onScanCompleted", "path==" + path);
              connection[0].disconnect();
            }
          });
      connection[0] = mediaScanner;
      mediaScanner.connect();
      // The row is updated at once without waiting for the scan. A failed renameTo returns false
      // and the caller shows a toast.
      adapter.updateVideo(position, newName, newPath);
      return true;
    }
    return false;
  }

  private void shareVideo(String outputUrl) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // The stream is a share URI from FileUtils2 rather than a raw file path; the chooser title
    // reuses the EXTRA_TITLE string set below.
    intent.putExtra(Intent.EXTRA_STREAM, FileUtils2.getShareUri(getContext(), "video/*", new File(outputUrl)));
    intent.setType("video/*");
    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share));
    intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(Intent.createChooser(intent, intent.getStringExtra(Intent.EXTRA_TITLE)));
  }

  private void showDeleteDialog(String oldPath, int position) {
    View itemView = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
    final AlertDialog alertDialog = DialogHelper.showCustomDialog(getContext(), itemView);
    TextView yes = itemView.findViewById(R.id.yes);
    TextView no = itemView.findViewById(R.id.no);
    yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Captured before the background job and before removeItem, so the job keeps the entry's
        // id and path after the row is gone.
        ProjectVideo projectVideo = projectVideos.get(position);
        // The file, the database row and the project path are removed off the main thread. The
        // list below is updated at once without waiting for this work.
        FragmentScopes.INSTANCE.launch(WorkFragment.this, FragmentScopes.ThreadMode.INSTANCE.background(), () -> {
          deleteFile(oldPath, position);
          DatabaseHelper.deleteProjectVideoById(projectVideo.getId());
          FileUtils2.delete(new File(projectVideo.getPath()));
        });
        adapter.removeItem(position);
        // Deleting the last row switches to the empty layout.
        if (adapter.getItemCount() == 0) {
          binding.noDataLayout.setVisibility(View.VISIBLE);
          binding.recycler.setVisibility(View.GONE);
        } else {
          binding.noDataLayout.setVisibility(View.INVISIBLE);
          binding.recycler.setVisibility(View.VISIBLE);
        }
        alertDialog.dismiss();
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
  }

  private void showMoreMenu(int position, int[] location) {

    int clientPopupX = location[0];
    int clientPopupY = location[1];

    // The popup is 96dp narrower than the screen. Its y is the row's screen y minus the status bar
    // plus dp_36. For example, y=600, a 72px status bar and dp_36 at 108px give 636.
    int popupWidth = ScreenUtil.getScreenWidth(requireContext()) - DensityUtils.dp2px(activity, 96.0F);
    int statusBarHeight = StatusBarUtils.getStatusBarHeight(requireContext());
    int offsetY = (int) getResources().getDimension(R.dimen.dp_36);
    PopupDialog popupDialog = new PopupDialog(getContext(), R.style.locate_dialog_style);
    popupDialog.show(R.layout.show_more_dialog, popupWidth, clientPopupY - statusBarHeight + offsetY);
    popupDialog.setOnItemClickListener(new PopupDialog.PopupItemListener() {
      @Override
      public void onItemClick(View itemView) {
        // Looks up the row when the menu item is tapped, using the position captured when the menu
        // opened.
        ProjectVideo projectVideo = adapter.getVideos().get(position);
        String path = projectVideo.getPath();
        int id = itemView.getId();
        if (id == R.id.rename) {
          showRenameDialog(projectVideo, position);
        } else if (id == R.id.delete) {
          showDeleteDialog(path, position);
        }
      }
    });
  }

  private void showRenameDialog(ProjectVideo projectVideo, int position) {
    View itemView = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
    final EditText editText = itemView.findViewById(R.id.edit_name);
    TextView tvOk = itemView.findViewById(R.id.ok);
    TextView tvCancel = itemView.findViewById(R.id.cancel);
    final AlertDialog alertDialog = DialogHelper.showCustomDialog(getContext(), itemView);
    String name;
    if (!StringUtils.isEmpty(projectVideo.getName())) {
      name = projectVideo.getName();
    } else {
      // With no stored name, the text between the last "/" and the last "." is used, so
      // "/sdcard/Movies/clip.mp4" gives "clip".
      name = projectVideo.getPath().substring(projectVideo.getPath().lastIndexOf("/") + 1, projectVideo.getPath().lastIndexOf("."));
    }
    editText.setText(name);
    editText.setSelection(name.length());
    editText.requestFocus();

    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    // The keyboard is toggled 500 ms after the dialog is shown rather than at once.
    editText.postDelayed(new Runnable() {
      @Override
      public void run() {
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }, 500);

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only warns while typing; the text is left as is, and the OK handler repeats the check
        // and refuses the name.
        for (String item : FileNameUtils2.ILLEGAL_CHARS) {
          if (s.toString().contains(item)) {
            ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|'/\\]"));
            return;
          }
        }
      }
    });
    tvOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String newName = editText.getText().toString();
        // Blank or spaces-only names are refused: "  " becomes "" after removing spaces.
        if (newName == null || "".equals(newName.replaceAll(" ", ""))) {
          ToastUtils.show(getContext(), getResources().getString(R.string.name_empty_toast));
          return;
        }
        // The edited row is also in this list, so re-entering its current stored name stops here
        // with the duplicate toast.
        for (ProjectVideo projectVideo : adapter.getVideos()) {
          if (newName.equals(projectVideo.getName())) {
            ToastUtils.show(getContext(), getResources().getString(R.string.rename_result_toast));
            return;
          }
        }
        for (String item : FileNameUtils2.ILLEGAL_CHARS) {
          if (newName.contains(item)) {
            ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|'/\\]"));
            return;
          }
        }
        // The file is renamed only when the name differs from the stored one. An entry with no
        // stored name never matches, so it is always renamed.
        if (!TextUtils.equals(newName, projectVideo.getName())) {
          if (!renameFile(projectVideo.getPath(), newName, position)) {
            // A failed renameTo shows the special-characters message with an empty argument.
            ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, ""));
            return;
          }
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        alertDialog.dismiss();
        // Redraws the whole list so a renamed row shows its new name.
        adapter.notifyDataSetChanged();
      }
    });
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        alertDialog.dismiss();
      }
    });
  }

  @NonNull
  @Override
  public FragmentDraftOrWorkBinding createBinding(@NonNull LayoutInflater inflater) {
    // Inflated without a parent; the base class attaches the root view.
    return FragmentDraftOrWorkBinding.inflate(inflater, null, false);
  }

  public void setSelectMode(boolean flag) {
    if (adapter != null) {
      // The flag is passed straight to the adapter's clearSelection.
      adapter.clearSelection(flag);
    }
  }

  public void refreshData() {
    // Does nothing when the list is empty or the adapter is not yet built. It never shows the
    // empty layout; initView, the delete dialog and updateEmptyState do that.
    if (!StringUtils.isListEmpty(projectVideos) && adapter != null) {
      adapter.setVideos(projectVideos);
      if (projectVideos.size() > 0) {
        binding.noDataLayout.setVisibility(View.INVISIBLE);
        binding.recycler.setVisibility(View.VISIBLE);
      }
      adapter.notifyDataSetChanged();
    }
  }

  public List<ProjectVideo> getProjectVideos() {
    return projectVideos;
  }

  public int getAdapterItemCount() {
    return adapter == null ? 0 : adapter.getItemCount();
  }

  public void updateEmptyState() {
    // Needs setupRecyclerView to have run. When the list is empty, the empty layout is shown and
    // the selection is cleared with true.
    if (adapter.getItemCount() == 0) {
      binding.noDataLayout.setVisibility(View.VISIBLE);
      binding.recycler.setVisibility(View.GONE);
      adapter.clearSelection(true);
    }
    adapter.notifyDataSetChanged();
  }

  public void selectAll() {
    adapter.selectAll();
  }

  @Override
  protected void handleArguments(@Nullable Bundle savedInstanceState) {
    super.handleArguments(savedInstanceState);
    // Reads "param1" only from the saved state; without one, param1Value stays 0 and no
    // EndItemDecoration is added.
    if (savedInstanceState != null) {
      param1Value = savedInstanceState.getInt("param1");
    }
  }

  @Override
  protected Object loadDataInBackground() {
    // Fills projectVideos before the base result is returned; onDataLoaded receives that result.
    loadProjectVideos();
    return super.loadDataInBackground();
  }

  @Override
  protected void initView(View mainView, LayoutInflater inflater, Bundle savedInstanceState) {

    startLoadData();
    // projectVideos may still be null if loading has not finished. The empty layout then shows
    // until onDataLoaded calls refreshData.
    if (projectVideos == null || projectVideos.isEmpty()) {
      binding.noDataLayout.setVisibility(View.VISIBLE);
      binding.recycler.setVisibility(View.GONE);
    } else {
      binding.noDataLayout.setVisibility(View.INVISIBLE);
      binding.recycler.setVisibility(View.VISIBLE);
    }

    // Inside MainActivity, the empty state sits at the top with a 20dp margin, hides the create
    // button, dims the text and image, and sets the image height to 80dp.
    if (activity instanceof MainActivity) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.noDataLayout.getLayoutParams();
      layoutParams.gravity = Gravity.TOP;
      layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
      binding.noDataLayout.setLayoutParams(layoutParams);
      binding.createNowText.setVisibility(View.GONE);
      binding.noDataText.setTextColor(getResources().getColor(R.color.text_color_alpha50));
      binding.noDataImage.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_color_alpha50)));
      binding.noDataImage.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));

      if (param1Value != 0) {
        binding.recycler.addItemDecoration(new EndItemDecoration(param1Value, false, false));
      }
      LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) binding.noDataImage.getLayoutParams();
      layoutParam.height = (int) getResources().getDimension(R.dimen.dp_80);
      binding.noDataImage.setLayoutParams(layoutParam);
    } else if (activity instanceof WorkActivity) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.noDataLayout.getLayoutParams();
      // Inside WorkActivity, the empty state is centered and keeps the create button.
      layoutParams.gravity = Gravity.CENTER;
      binding.noDataLayout.setLayoutParams(layoutParams);
    }

    // Runs after the host-specific decoration so the decoration check in setupRecyclerView sees
    // it.
    setupRecyclerView();
  }

  @Override
  protected void onDataLoaded(Object value) {
    super.onDataLoaded(value);
    // Once the background load is done, refreshData binds the loaded list.
    refreshData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disconnects only the scanner from the latest rename, if one was created.
    if (mediaScanner != null) {
      mediaScanner.disconnect();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // Refreshes only after the first onResume and once the binding's empty-state view exists.
      if (!resumed) {
        return;
      }
      if (binding.noDataLayout == null) {
        return;
      }
      refreshData();
    }
  }
}
