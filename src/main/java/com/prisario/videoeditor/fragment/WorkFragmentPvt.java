/*
 * Shows the saved project videos from DatabaseHelper in a vertical RecyclerView, switches to an
 * empty-state layout when there are none, and lets the user play, share, rename or delete each
 * one. loadData fills videoList, and onDataLoaded and refreshVideoList push that list into
 * MyWorkAdapter. onViewReady starts the load, sets the initial empty or list visibility, and then
 * builds the adapter in initRecyclerView. A tap on an item posts a PlayVideoEvent on AppBus, and
 * the more-menu popup opens rename or delete dialogs that change both the file on disk and the
 * adapter's rows. Renaming also rescans the new file through a MediaScannerConnection, and
 * onDestroy disconnects it if one is still held.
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

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.PlayVideoEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.adapter.MyWorkAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkPvtBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.model.ThemeEditorConfig;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.videoeditor.utils.DialogHelper;
import com.prisario.videoeditor.utils.FileNameUtils2;
import com.prisario.videoeditor.utils.FileUtils2;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.ScreenUtil;
import com.prisario.videoeditor.utils.StatusBarUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;

import popup.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import toast.ToastUtils;

import video.maker.photo.music.slideshow.R;

public class WorkFragmentPvt extends ViewBindingFragment<FragmentDraftOrWorkPvtBinding> {

    /**
     * Restored from the "param1" key of the saved state. When it is 0, onViewReady adds no
     * EndItemDecoration.
     */
    private int bundleParam1 = 0;
    /**
     * Replaced on every loadVideoList call, and a null database result becomes an empty list. It
     * is still null before the first load.
     */
    private List<ProjectVideo> videoList;
    /**
     * Created in initRecyclerView and null before that, which is why refreshVideoList checks it.
     */
    private MyWorkAdapter adapter;
    /**
     * Set to true in onResume and to false in onDetach, and setUserVisibleHint refreshes only
     * while it is true.
     */
    private boolean resumed;
    MediaScannerConnection mediaScannerConnection;

    @NonNull
    @Override
    public FragmentDraftOrWorkPvtBinding createBinding(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so attaching the root view is left
        // to whoever calls createBinding.
        return FragmentDraftOrWorkPvtBinding.inflate(inflater, null, false);
    }

    /**
     * Returns early while StringUtils.isListEmpty reports the list as empty or before the adapter
     * exists. Because of that, this method only ever switches the layout toward the list and never
     * back to the empty state.
     */
    public void refreshVideoList() {
        if (StringUtils.isListEmpty(videoList) || adapter == null) {
            return;
        }
        adapter.setVideos(videoList);
        if (videoList.size() > 0) {
            binding.noDataLayout.setVisibility(View.INVISIBLE);
            binding.recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 when the key is absent, so no decoration is added then either.
            bundleParam1 = savedInstanceState.getInt("param1");
        }
    }

    @Override
    protected Object loadData() {
        // The list is filled before the base class's loadData result is returned.
        loadVideoList();
        return super.loadData();
    }

    @Override
    protected void onViewReady(View view, @NonNull LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        // The visibility choice below reads videoList right after startLoad. If the list is still
        // null or empty at that point, the empty layout stays until refreshVideoList finds rows.
        startLoad();
        if (videoList == null || videoList.isEmpty()) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        } else {
            binding.noDataLayout.setVisibility(View.INVISIBLE);
            binding.recycler.setVisibility(View.VISIBLE);
        }
        // Outside DraftAndWorkActivity the empty state is restyled: it is pinned to the top with a
        // 20dp margin, the image is 80dp high, the colours are muted, and the create-now action is
        // hidden.
        if (!(activity instanceof DraftAndWorkActivity)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.noDataLayout.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            binding.noDataLayout.setLayoutParams(layoutParams);
            binding.createNowText.setVisibility(View.GONE);
            binding.noDataText.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            binding.noDataImage.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_color_alpha50)));
            binding.noDataImage.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));
            // This runs before initRecyclerView. With a non-zero param1, the decoration count
            // there is already 1, so the DividerItemDecoration is skipped.
            if (bundleParam1 != 0) {
                binding.recycler.addItemDecoration(new EndItemDecoration(bundleParam1, false, false));
            }
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) binding.noDataImage.getLayoutParams();
            layoutParams1.height = (int) getResources().getDimension(R.dimen.dp_80);
            binding.noDataImage.setLayoutParams(layoutParams1);
        }
        initRecyclerView();
    }

    /**
     * Callback passed to MediaDataRepository.onDestory. It closes the loading dialog and opens
     * clip selection, and it requires the fragment's context to be a BaseActivity for the cast. It
     * returns Unit because it is used as a Kotlin function.
     */
    private Unit onMediaDataReleased() {
        activity.dismissLoadingDialog();
        ThemeEditorConfig.INSTANCE.openClipSelection((BaseActivity) getContext());
        return Unit.INSTANCE;
    }

    @Override
    protected void onDataLoaded(Object obj) {
        // Runs after loading completes. refreshVideoList then moves the freshly loaded list into
        // the adapter when both exist.
        super.onDataLoaded(obj);
        refreshVideoList();
    }


    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        // Built with videoList as it stands now, which may still be null or empty.
        // refreshVideoList later replaces the adapter's list through setVideos.
        adapter = new MyWorkAdapter(getContext(), videoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);
        // The divider is added only while no decoration is present. A restored EndItemDecoration
        // therefore suppresses it, and repeated calls do not stack dividers.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        }
        adapter.setListener(new MyWorkAdapter.OnWorkActionListener() {
            @Override
            public void onItemClick(int position) {
                // Plays only when the file still exists on disk. Otherwise the row is dropped from
                // the adapter and a toast explains why.
                if (FileUtils.exists(adapter.getVideos().get(position).getPath())) {
                    AppBus.getInstance().post(new PlayVideoEvent(adapter.getVideos().get(position)));
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.file_not_exist));
                    adapter.removeItem(position);
                }
            }

            @Override
            public void onMoreClick(int position, int[] location) {
                showMoreDialog(position, location);
            }

            @Override
            public void onSelectStart(int position) {
                // Posts a plain string on AppBus rather than a typed event, so subscribers must
                // match the literal "work_select_mode".
                AppBus.getInstance().post("work_select_mode");
            }

            @Override
            public void onShare(String path) {
                shareVideo(path);
            }
        });
        binding.recycler.setAdapter(adapter);
        binding.createNowText.setOnClickListener(this::onAddClick);
    }

    /**
     * Shows a loading dialog and releases the shared MediaDataRepository data. It continues in
     * onMediaDataReleased, which is handed over as the completion callback.
     */
    private void onAddClick(View view) {
        activity.showLoadingDialog("");
        MediaDataRepository.getInstance().onDestory(this::onMediaDataReleased);
    }

    private void loadVideoList() {
        // Called from loadData. The null fallback below lets later code call size and isEmpty
        // without a check.
        videoList = DatabaseHelper.getProjectVideos();
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
    }

    /**
     * Renames the file in place to newName plus ".mp4". On success it removes the old path from
     * the media store, starts a scan of the new path and updates the adapter row, then returns
     * true. It returns false when File.renameTo fails, and in that case nothing else changes.
     */
    private boolean renameVideoFile(String oldPath, String newName, int position) {
        File oldFile = new File(oldPath);
        // Builds the new path by text replacement of the old file name, for example /a/b/clip.mp4
        // renamed to "trip" gives /a/b/trip.mp4. String.replace swaps every occurrence of that
        // name in the path, not only the last segment.
        String newPath = oldPath.replace(oldFile.getName(), newName + ".mp4");
        LogUtils.log("getName", "getName====" + oldFile.getName() + "newPath===" + newPath + ", oldPath==" + oldPath);
        File newFile = new File(newPath);
        if (oldFile.renameTo(newFile)) {
            FileUtils2.removeFromMediaStore(getActivity().getApplicationContext(), oldPath);
            // Each connection disconnects itself once its scan completes. The field holds only the
            // latest connection, and onDestroy disconnects just that one.
            final MediaScannerConnection[] connection = new MediaScannerConnection[1];
            // The one-element array lets the anonymous client reach the connection while it is
            // being constructed, where a plain local variable would not yet be definitely
            // assigned.
            connection[0] = new MediaScannerConnection(getActivity().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    // scanFile can only start once the service reports connected. If scanFile
                    // throws, the connection is dropped right away.
                    try {
                        connection[0].scanFile(newPath, "video/*");
                    } catch (Exception e) {
                        e.printStackTrace();
                        connection[0].disconnect();
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    LogUtils.log("onScanCompleted", "path==" + path);
                    connection[0].disconnect();
                }
            });
            mediaScannerConnection = connection[0];
            // connect is asynchronous, so the adapter update below does not wait for the scan to
            // finish.
            mediaScannerConnection.connect();
            adapter.updateVideo(position, newName, newPath);
            return true;
        } else {
            return false;
        }
    }

    private void shareVideo(String path) {
        // The stream is the content URI from FileUtils2.getUriForFile rather than a raw path. The
        // share string serves as subject and title, and the title also becomes the chooser
        // heading.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils2.getUriForFile(getContext(), "video/*", new File(path)));
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share));
        shareIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share));
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, shareIntent.getStringExtra(Intent.EXTRA_TITLE)));
    }

    /**
     * On yes, the row is removed right away on the UI thread, while the file, media-store entry
     * and database record are removed on a background thread. The layout then toggles on the
     * adapter's remaining count, for example 1 row before deletion gives 0 and the empty state.
     */
    private void showDeleteDialog(String path, int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        AlertDialog dialog = DialogHelper.showCustomDialog(getContext(), dialogView);
        TextView yesTv = dialogView.findViewById(R.id.yes);
        TextView noTv = dialogView.findViewById(R.id.no);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before removeItem below, so the background task keeps a reference to
                // this project's id and path.
                ProjectVideo projectVideo = videoList.get(position);
                FragmentScopes.INSTANCE.launch(WorkFragmentPvt.this, FragmentScopes.ThreadMode.INSTANCE.background(), () -> {
                    deleteVideoFile(path, position);
                    DatabaseHelper.deleteProjectVideoById(projectVideo.getId());
                    FileUtils2.deleteFile(new File(projectVideo.getPath()));
                });
                adapter.removeItem(position);
                if (adapter.getItemCount() == 0) {
                    binding.noDataLayout.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.GONE);
                } else {
                    binding.noDataLayout.setVisibility(View.INVISIBLE);
                    binding.recycler.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deleteVideoFile(String path, int position) {
        LogUtils.log("path....", "path===" + path);
        File file = new File(path);
        // The media-store entry is removed only when the file existed at this point.
        if (file.exists()) {
            file.delete();
            FileUtils2.removeFromMediaStore(getActivity().getApplicationContext(), path);
        }
    }

    /**
     * Shows the more-options popup, passing the screen width and a vertical offset of the tapped
     * item's y minus the status bar height plus 36dp. For example, y 600 with a 72 px status bar
     * and 36dp equal to 108 px gives 636.
     */
    private void showMoreDialog(int position, int[] location) {
        int x = location[0];
        int y = location[1];
        int px = ScreenUtil.getScreenWidth(requireContext());
        ScreenUtil.getScreenHeight(requireContext());
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(requireContext());
        int pxDelete = (int) getResources().getDimension(R.dimen.dp_36);
        PopupDialog classifyDialog = new PopupDialog(getContext(), R.style.locate_dialog_style);
        classifyDialog.show(R.layout.show_more_dialog, px, y - statusBarHeight + pxDelete);
        classifyDialog.setOnItemClickListener(new PopupDialog.PopupItemListener() {
            @Override
            public void onItemClick(View view) {
                // The row is read when a menu item is tapped, not when the popup opened.
                // dialog_rename leads to renaming, dialog_cut leads to deletion, and any other id
                // does nothing.
                ProjectVideo videoInfo = adapter.getVideos().get(position);
                String projectVideoPath = videoInfo.getPath();
                int viewId = view.getId();
                if (viewId == R.id.dialog_rename) {
                    showRenameDialog(videoInfo, position);
                } else if (viewId == R.id.dialog_cut) {
                    showDeleteDialog(projectVideoPath, position);
                }
            }
        });
    }

    private void showRenameDialog(ProjectVideo project, int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        EditText editText = dialogView.findViewById(R.id.edit_name);
        TextView okTv = dialogView.findViewById(R.id.ok);
        TextView cancelTv = dialogView.findViewById(R.id.cancel);
        AlertDialog dialog = DialogHelper.showCustomDialog(getContext(), dialogView);
        // With no stored name, the text between the last "/" and the last "." of the path is used,
        // so /x/clip.mp4 gives "clip". The path must contain a "." after its last "/".
        String projectName = StringUtils.isEmpty(project.getName()) ? project.getPath().substring(project.getPath().lastIndexOf("/") + 1, project.getPath().lastIndexOf(".")) : project.getName();
        editText.setText(projectName);
        editText.setSelection(projectName.length());
        editText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 延时 500ms
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // toggleSoftInput flips the keyboard's current state, so the keyboard appears only
                // if it is hidden when this runs.
                mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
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
                // This only warns; the text is left as typed, and the OK handler repeats the check
                // to actually reject the name.
                for (String special : FileNameUtils2.SPECIAL_CHARACTERS) {
                    if (s.toString().contains(special)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|'/\\]"));
                        return;
                    }
                }
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editName = editText.getText().toString();
                // Only spaces are stripped before the emptiness test, so "   " is rejected but a
                // name made only of other whitespace is not.
                if (editName == null || "".equals(editName.replaceAll(" ", ""))) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.empty_project_name_error));
                    return;
                }
                // This compares against every listed name, except the project being renamed.
                for (ProjectVideo projectVideo : adapter.getVideos()) {
                    if (projectVideo != project && editName.equals(projectVideo.getName())) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.duplicate_project_name_error));
                        return;
                    }
                }
                for (String special : FileNameUtils2.SPECIAL_CHARACTERS) {
                    if (editName.contains(special)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.save_error_filename, "[:*?<>|'/\\]"));
                        return;
                    }
                }
                // An unchanged name counts as success without touching the file. Any other name
                // succeeds only if renameVideoFile returns true.
                boolean isChangeName = false;
                if (TextUtils.equals(editName, project.getName())) {
                    isChangeName = true;
                } else {
                    String oldPath = project.getPath();
                    isChangeName = renameVideoFile(oldPath, editName, position);
                }
                if (isChangeName) {
                    mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                } else {
                    // On a failed rename the dialog stays open, so the user can try another name.
                    ToastUtils.show(getContext(), getResources().getString(R.string.save_error_filename, ""));
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaScannerConnection != null) {
            mediaScannerConnection.disconnect();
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

        // 对用户可见时才刷新列表
        if (isVisibleToUser) {
            if (!resumed) {
                return;
            }
            if (binding.noDataLayout == null) {
                return;
            }
            refreshVideoList();
        }
    }
}
