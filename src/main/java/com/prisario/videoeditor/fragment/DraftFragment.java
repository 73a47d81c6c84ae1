/*
 * Lists saved draft projects newest first in a RecyclerView and offers open, copy, rename and
 * delete actions for each one. setupViews reads the drafts, chooses between the empty view and the
 * list, builds the adapter in setupList and then starts loadDataAsync. That call's loadData reads
 * the drafts again, and its refreshData hands them to the adapter. Adapter actions go through
 * DraftListener, which calls back through the static accessors. The popup menu opens the copy,
 * rename and delete dialogs, and each of these updates the list or the adapter in place.
 */
package com.prisario.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.model.ThemeEditorConfig;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.DialogHelper;
import com.prisario.videoeditor.utils.FileUtils2;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.utils.PathUtil;
import com.prisario.videoeditor.utils.ScreenUtil;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.SqliteDataHelper;
import com.prisario.videoeditor.utils.StatusBarUtils;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration;

import popup.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

import mediacore.ProjectPaths;

import launcher.LaunchHelper;

import toast.ToastUtils;

import video.maker.photo.music.slideshow.R;

public class DraftFragment extends ViewBindingFragment<FragmentDraftOrWorkBinding> {
    /**
     * Shared with the adapter and with DraftListener. setupViews and loadData replace it with a
     * fresh read, and a copied draft is inserted at index 0.
     */
    private List<Project> projects;
    private MyDraftsAdapter adapter;
    /**
     * Position of the draft last opened through onOpenRequest, or -1 if none has been opened.
     * onResume uses it to refresh that row.
     */
    private int selectedPosition = -1;
    /**
     * Saved from the adapter in onStop and passed to the next adapter built in setupList, so
     * select mode survives a rebuild of the list.
     */
    private boolean selectMode = false;
    /**
     * Extra item spacing read from the "param1" argument. When it is zero, no EndItemDecoration is
     * added.
     */
    private int itemSpacing = 0;
    final LaunchHelper taskLauncher = LaunchHelper.Companion.from(this);

    @SuppressLint("WrongConstant")
    private void setupList() {
        // Newest drafts first
        Collections.sort(projects, new Comparator<Project>() {
            @Override
            public int compare(Project o1, Project o2) {
                // The later update time sorts first. Equal times return 0, and because
                // Collections.sort is stable they keep the order that DatabaseHelper.getProjects
                // returned.
                if (o1.getUpdateTime().after(o2.getUpdateTime())) {
                    return -1;
                } else if (o1.getUpdateTime().before(o2.getUpdateTime())) {
                    return 1;
                }
                return 0;
            }
        });
        adapter = new MyDraftsAdapter(getContext(), projects);
        adapter.setSelectMode(selectMode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);
        // The start/end spacing is added only when the RecyclerView has no decoration yet, so
        // building the list again does not stack spacing. If setupViews already added an
        // EndItemDecoration, this decoration is skipped.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new StartEndItemDecoration((int) getResources()
                    .getDimension(R.dimen.dp_8), false, binding.recycler.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL));
        }
        adapter.setOnDraftActionListener(new DraftListener(this));

        binding.recycler.setAdapter(adapter);
        binding.createNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the permissions that FragmentScopes lists for this fragment before
                // opening clip selection. The lambda returns Unit because the launcher takes a
                // Kotlin function.
                taskLauncher.launch(FragmentScopes.INSTANCE.getPermissions(DraftFragment.this), null, () -> {
                    ThemeEditorConfig.INSTANCE.openClipSelection(activity);
                    return Unit.INSTANCE;
                });

            }
        });
    }

    private static void dismissDialog(final AlertDialog copyDialog, View view) {
        copyDialog.dismiss();
    }


    /**
     * Asks for confirmation, then copies the draft inside the fragment's lifecycle scope. The
     * dialog and the loading indicator stay up until the copy callback returns.
     */
    private void showCopyDialog(Project project, int position) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_common_layout, null);
        AlertDialog copyDialog = DialogHelper.createDialog(getContext(), inflate);
        copyDialog.show();
        ((TextView) inflate.findViewById(R.id.tv_title)).setText(R.string.editor_copy);
        ((TextView) inflate.findViewById(R.id.tv_message)).setText(R.string.copy_confirm);
        TextView yes = inflate.findViewById(R.id.yes);
        TextView no = inflate.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.showLoadingDialog("");
                // The copy goes in at index 0 to keep the newest-first order. The whole list is
                // redrawn because every later position shifts by one.
                SqliteDataHelper.INSTANCE.copyProjectInScope(project, getLifecycle(), (pair -> {
                    projects.add(0, pair);
                    adapter.notifyDataSetChanged();
                    copyDialog.dismiss();
                    activity.dismissLoadingDialog();
                    return Unit.INSTANCE;
                }));
            }
        });
        no.setOnClickListener(v -> dismissDialog(copyDialog, v));
    }

    /**
     * Confirms the deletion, then removes the draft record, deletes its project folder on disk and
     * drops the row at position.
     */
    private void showDeleteDialog(Project project, int position) {

        View inflate = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        AlertDialog deleteDialog = DialogHelper.createDialog(getContext(), inflate);
        deleteDialog.show();
        TextView yes = inflate.findViewById(R.id.yes);
        TextView no = inflate.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaDataRepository.getInstance().launchDeleteProject(project);
                FileUtils2.delete(new File(ProjectPaths.getProjectDir(project.getProjectId())));
                adapter.removeAt(position);
                // Checked after removeAt, so deleting the last draft shows the empty view instead
                // of a blank list.
                if (adapter.getItemCount() == 0) {
                    binding.noDataLayout.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.GONE);
                } else {
                    binding.noDataLayout.setVisibility(View.GONE);
                    binding.recycler.setVisibility(View.VISIBLE);
                }
                deleteDialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * The popup's x offset is the screen width minus 96 dp. Its y offset is the item's top minus
     * the status bar height plus the dp_36 dimension. For example, an item at y=500 with a 60 px
     * status bar and a 100 px dimension gets a popup at 540.
     */
    private void showMoreMenu(final int position, int[] location) {
        int itemX = location[0];
        int itemY = location[1];
        final int popupPadding = ScreenUtil.getScreenWidth(requireContext()) - DensityUtils.dp2px(activity, 96.0F);
        int screenHeight = ScreenUtil.getScreenHeight(requireContext());
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(requireContext());
        int bottomToolbarHeight = (int) getResources().getDimension(R.dimen.dp_36);
        PopupDialog popupDialog = new PopupDialog(this.getContext(), R.style.locate_dialog_style);
        popupDialog.show(R.layout.show_draft_more_dialog, popupPadding, itemY - statusBarHeight + bottomToolbarHeight);
        popupDialog.setOnItemClickListener(new PopupDialog.PopupItemListener() {
            @Override
            public void onItemClick(View v) {
                // The list may have shrunk while the menu was open, so a stale position is ignored
                // rather than read past the end.
                if (position >= adapter.getData().size()) {
                    return;
                }
                Project project = adapter.getData().get(position);
                int id = v.getId();
                if (id == R.id.txt_delete) {
                    showDeleteDialog(project, position);
                } else if (id == R.id.txt_rename) {
                    showRenameDialog(project);
                } else if (id == R.id.txt_copy) {
                    showCopyDialog(project, position);

                }
            }
        });
    }

    private void showRenameDialog(Project project) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        EditText editText = (EditText) inflate.findViewById(R.id.edit_name);
        TextView ok = inflate.findViewById(R.id.ok);
        TextView cancel = inflate.findViewById(R.id.cancel);
        AlertDialog alertDialog = DialogHelper.createDialog(getContext(), inflate);
        alertDialog.show();
        // A draft with no name is offered a generated name from PathUtil.newDraftName. The cursor
        // is placed after the last character.
        String beforeName = StringUtils.isEmpty(project.getProjectName()) ? PathUtil.newDraftName() : project.getProjectName();
        editText.setText(beforeName);
        editText.setSelection(beforeName.length());
        editText.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Delayed so that the keyboard toggle runs after the dialog just shown has appeared and
        // the field has focus.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = editText.getText().toString();
                // Only spaces are stripped, so a name made only of spaces is refused. Tabs and
                // other whitespace still pass this check.
                if ("".equals(newName.replaceAll(" ", ""))) {
                    ToastUtils.showText(getContext(), getResources().getString(R.string.title_rename));
                    return;
                }
                // Every draft in the adapter is compared, including the one being renamed, so any
                // name already in the list is refused.
                for (Project structure : adapter.getData()) {
                    if (newName.equals(structure.getProjectName())) {
                        ToastUtils.showText(getContext(), getResources().getString(R.string.name_has_existed));
                        return;
                    }
                }
                // Nothing is written if the name did not change. Otherwise the DAO update runs
                // inside runTask, and the refresh is posted to the RecyclerView so that it runs on
                // the main thread.
                if (!TextUtils.equals(newName, beforeName)) {
                    project.setProjectName(newName);
                    runTask(() -> {
                        MyApplication.instance.getDaoSession().getProjectDao().update(project);
                        SharedPreferencesUtil.putBoolean(project.getProjectId(), true);
                        binding.recycler.post(() -> adapter.notifyDataSetChanged());
                        return Unit.INSTANCE;
                    });
                }
                // The keyboard is hidden before the dialog is dismissed so it does not stay open
                // over the list.
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Package-level accessors that give DraftListener the private projects, selectedPosition and
     * showMoreMenu.
     */
    static List<Project> getProjects(DraftFragment fragment) {
        return fragment.projects;
    }

    static void setSelectedPosition(DraftFragment fragment, int position) {
        fragment.selectedPosition = position;
    }

    static void showMoreMenuAt(DraftFragment fragment, int position, int[] location) {
        fragment.showMoreMenu(position, location);
    }


    /**
     * Does nothing until setupList has created the adapter.
     */
    public void setEditMode(boolean isEditMode) {
        if (adapter != null) {
            adapter.setEditMode(isEditMode);
        }
    }

    @NonNull
    @Override
    public FragmentDraftOrWorkBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentDraftOrWorkBinding.inflate(inflater, null, false);
    }

    public List<Project> getDraftList() {
        return projects;
    }

    public int getDraftCount() {
        return adapter.getItemCount();
    }

    /**
     * If no drafts remain, shows the empty view and turns on edit mode in the adapter. The list is
     * redrawn in either case.
     */
    public void refreshEmptyState() {
        if (adapter.getItemCount() == 0) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            adapter.setEditMode(true);
        }
        adapter.notifyDataSetChanged();
    }

    public void selectAll() {
        adapter.selectAll();
    }


    @Override
    protected void readArguments(@Nullable Bundle arguments) {
        super.readArguments(arguments);
        if (arguments != null) {
            itemSpacing = arguments.getInt("param1");
        }
    }

    @Override
    protected Object loadData() {
        // Reads the drafts again for loadDataAsync. refreshData then passes this list to the
        // adapter.
        projects = DatabaseHelper.getProjects();
        return super.loadData();
    }

    @Override
    protected void setupViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {

        // Also read here synchronously, so that setupList can build the adapter before
        // loadDataAsync completes.
        projects = DatabaseHelper.getProjects();
        if (projects == null || projects.isEmpty()) {
            // A null result is replaced with an empty list, so setupList and the adapter get a
            // non-null list.
            if (projects == null) {
                projects = new ArrayList<>();
            }
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        } else {
            binding.noDataLayout.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.VISIBLE);
        }
        // When the host is not DraftAndWorkActivity, the empty view is pinned to the top with a
        // margin and the create button is hidden. Colours are dimmed, the image gets a fixed
        // height, and the optional spacing is added.
        if (!(activity instanceof DraftAndWorkActivity)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.noDataLayout.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            binding.noDataLayout.setLayoutParams(params);
            binding.createNowText.setVisibility(View.GONE);
            binding.noDataText.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            binding.noDataImage.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));
            if (itemSpacing != 0) {
                binding.recycler.addItemDecoration(new EndItemDecoration(itemSpacing, false, false));
            }
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) binding.noDataImage.getLayoutParams();
            imageParams.height = (int) getResources().getDimension(R.dimen.dp_80);
            binding.noDataImage.setLayoutParams(imageParams);
        }
        // The adapter is built before loadDataAsync, so refreshData has an adapter to update.
        this.setupList();
        loadDataAsync();
    }

    @Override
    protected void refreshData(Object data) {
        // Skipped if the adapter does not exist yet. With an empty result, only the empty view is
        // shown and the adapter's data is left as it was.
        if (adapter != null) {
            if (projects == null || projects.isEmpty()) {
                if (projects == null) {
                    projects = new ArrayList<>();
                }
                binding.noDataLayout.setVisibility(View.VISIBLE);
                binding.recycler.setVisibility(View.GONE);
            } else {
                adapter.setData(projects);
                binding.noDataLayout.setVisibility(View.GONE);
                binding.recycler.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only under DraftAndWorkActivity is anything refreshed on resume. The draft opened last
        // is rebound with the "image" payload, so only that row updates.
        if (activity instanceof DraftAndWorkActivity) {
            run();

            if (selectedPosition != -1 && adapter != null) {
                adapter.notifyItemChanged(selectedPosition, "image");
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        selectMode = adapter.isSelectMode();
    }
}
