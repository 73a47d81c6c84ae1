/*
 * Shows the user's saved video projects as a list and handles per-draft actions. onInitView reads
 * the projects from DatabaseHelper, builds the adapter and starts a background reload, whose
 * result onReceiveData hands to the adapter while switching between the list and the empty-state
 * layout. Item actions come back through DraftActionHandler, which reaches private state through
 * the static accessors. The more popup leads to delete, rename and copy dialogs, and each one
 * updates the adapter's data itself. Layout tweaks and the per-row refresh in onResume depend on
 * whether the host activity is a DraftAndWorkActivity.
 */
package com.prisario.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkPvtBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.model.ThemeEditorConfig;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.ScreenUtil;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.videoeditor.utils.DialogHelper;
import com.prisario.videoeditor.utils.SqliteDataHelper;
import com.prisario.videoeditor.utils.PathUtil;
import com.prisario.videoeditor.utils.StatusBarUtils;
import com.prisario.videoeditor.utils.FileUtils2;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;

import popup.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

import mediacore.ProjectPaths;

import toast.ToastUtils;

import video.maker.photo.music.slideshow.R;

public class DraftFragmentPvt extends ViewBindingFragment<FragmentDraftOrWorkPvtBinding> {
    /**
     * Replaced on every database read, and set to an empty list rather than null when nothing is
     * found, so the sort and the copy dialog's insert always have a list to work on.
     */
    private List<Project> projects;
    // Position of the draft opened by a long press; its item is refreshed on resume.
    private int editingPosition = -1;
    private MyDraftsAdapter adapter;
    /**
     * Holds the adapter's select mode from onStop, so a newly built adapter in initRecyclerView
     * starts in the same mode.
     */
    private boolean selectMode = false;
    /**
     * Read from the "param1" argument and 0 when absent; when non-zero and the host is not a
     * DraftAndWorkActivity, it becomes an EndItemDecoration on the list.
     */
    private int endSpace = 0;

    /**
     * These static accessors give DraftActionHandler and the listeners outside this class access
     * to private fields and methods.
     */
    static MyDraftsAdapter getAdapter(DraftFragmentPvt draftFragmentPvt) {
        return draftFragmentPvt.adapter;
    }

    static List getProjects(DraftFragmentPvt draftFragmentPvt) {
        return draftFragmentPvt.projects;
    }

    static void setEditingPosition(DraftFragmentPvt draftFragmentPvt, int position) {
        draftFragmentPvt.editingPosition = position;
    }

    static void openMoreDialog(DraftFragmentPvt draftFragmentPvt, int position, int[] location) {
        draftFragmentPvt.showMoreDialog(position, location);
    }

    @SuppressLint({"WrongConstant"})
    private void initRecyclerView() {
        // Newest update time first: when o1 is later than o2 it returns -1, so o1 comes earlier.
        // Equal times return 0, and Collections.sort is stable, so those projects keep their
        // loaded order.
        Collections.sort(this.projects, new Comparator<Project>() {
            @Override
            public int compare(Project o1, Project o2) {
                if (o1.getUpdateTime().after(o2.getUpdateTime())) {
                    return -1;
                }
                return o1.getUpdateTime().before(o2.getUpdateTime()) ? 1 : 0;
            }
        });
        MyDraftsAdapter myDraftsAdapter = new MyDraftsAdapter(getContext(), this.projects);
        this.adapter = myDraftsAdapter;
        myDraftsAdapter.setSelectMode(this.selectMode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 1 is LinearLayoutManager.VERTICAL; passing the raw int is what the WrongConstant
        // suppression above covers.
        linearLayoutManager.setOrientation(1);
        ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.setLayoutManager(linearLayoutManager);
        // Any existing decoration, including the EndItemDecoration added in onInitView, skips the
        // divider, so a repeated call never stacks a second one.
        if (((FragmentDraftOrWorkPvtBinding) this.binding).recycler.getItemDecorationCount() == 0) {
            ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }
        // Each call makes a new handler tied to this fragment; it looks projects up by adapter
        // position in this.projects.
        this.adapter.setOnDraftActionListener(new DraftActionHandler(this));
        ((FragmentDraftOrWorkPvtBinding) this.binding).createNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeEditorConfig.INSTANCE.openClipSelection(DraftFragmentPvt.this.activity);
            }
        });
        ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.setAdapter(this.adapter);
    }

    /**
     * After confirmation, the project is copied through SqliteDataHelper in this fragment's
     * lifecycle scope. The copy goes to index 0, the newest-first end, and the dialog and loading
     * indicator close only when the copy callback runs.
     */
    private void showCopyDialog(final Project project, final int position) {
        final View inflate = getLayoutInflater().inflate(R.layout.dialog_common_layout, null);
        AlertDialog dialog = DialogHelper.createDialog(getContext(), inflate);
        dialog.show();
        ((TextView) inflate.findViewById(R.id.tv_title)).setText(R.string.editor_copy);
        ((TextView) inflate.findViewById(R.id.tv_message)).setText(R.string.copy_confirm);
        View view = (TextView) inflate.findViewById(R.id.yes);
        View view2 = (TextView) inflate.findViewById(R.id.no);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                DraftFragmentPvt.this.activity.showLoadingDialog("");
                SqliteDataHelper.INSTANCE.copyProjectInScope(project, DraftFragmentPvt.this.getLifecycle(), project2 -> {
                    DraftFragmentPvt.getProjects(DraftFragmentPvt.this).add(0, project2);
                    DraftFragmentPvt.getAdapter(DraftFragmentPvt.this).notifyDataSetChanged();
                    dialog.dismiss();
                    DraftFragmentPvt.this.activity.dismissLoadingDialog();
                    return Unit.INSTANCE;
                });
            }
        });
        view2.setOnClickListener(view3 -> DraftFragmentPvt.dismissDialog(dialog, view3));
    }

    private static void dismissDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * Confirming removes the database entry through the repository, deletes the project's
     * directory on disk, drops the row from the adapter, and then shows the empty layout if no
     * rows remain.
     */
    private void showDeleteDialog(final Project project, final int position) {
        final View inflate = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        final AlertDialog dialog = DialogHelper.createDialog(getContext(), inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.yes);
        TextView textView2 = (TextView) inflate.findViewById(R.id.no);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaDataRepository.getInstance().launchDeleteProject(project);
                FileUtils2.delete(new File(ProjectPaths.getProjectDir(project.getProjectId())));
                DraftFragmentPvt.getAdapter(DraftFragmentPvt.this).removeAt(position);
                // setVisibility 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the empty
                // layout and the list is shown.
                if (DraftFragmentPvt.getAdapter(DraftFragmentPvt.this).getItemCount() == 0) {
                    ((FragmentDraftOrWorkPvtBinding) DraftFragmentPvt.this.binding).noDataLayout.setVisibility(0);
                    ((FragmentDraftOrWorkPvtBinding) DraftFragmentPvt.this.binding).recycler.setVisibility(8);
                } else {
                    ((FragmentDraftOrWorkPvtBinding) DraftFragmentPvt.this.binding).noDataLayout.setVisibility(8);
                    ((FragmentDraftOrWorkPvtBinding) DraftFragmentPvt.this.binding).recycler.setVisibility(0);
                }
                dialog.dismiss();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The popup spans the full screen width, with its top at the row's y minus the status bar
     * height plus a 36dp offset. For example, y = 600, a 72 px status bar and an offset of 108 px
     * give 636.
     */
    private void showMoreDialog(final int position, int[] location) {
        int x = location[0];
        int y = location[1];
        int screenWidth = ScreenUtil.getScreenWidth(requireContext());
        ScreenUtil.getScreenHeight(requireContext());
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(requireContext());
        int offset = (int) getResources().getDimension(R.dimen.dp_36);
        PopupDialog popupDialog = new PopupDialog(getContext(), R.style.locate_dialog_style);
        popupDialog.show(R.layout.show_draft_more_dialog, screenWidth, (y - statusBarHeight) + offset);
        popupDialog.setOnItemClickListener(new PopupDialog.PopupItemListener() {
            @Override
            public void onItemClick(View view) {
                // Checking the position against the adapter's current data means a list that
                // shrank after the popup opened cannot cause an out-of-range read; a stale
                // position does nothing.
                if (position < DraftFragmentPvt.getAdapter(DraftFragmentPvt.this).getData().size()) {
                    Project project = DraftFragmentPvt.getAdapter(DraftFragmentPvt.this).getData().get(position);
                    int id = view.getId();
                    if (id == R.id.txt_delete) {
                        DraftFragmentPvt.this.showDeleteDialog(project, position);
                    } else if (id == R.id.txt_rename) {
                        DraftFragmentPvt.this.showRenameDialog(project);
                    } else if (id == R.id.txt_copy) {
                        DraftFragmentPvt.this.showCopyDialog(project, position);
                    }
                }
            }
        });
    }

    /**
     * The field is filled with the current name, or a generated draft name when the current one is
     * empty. OK rejects blank input and any name already held by a project in the adapter's data.
     * A new name is saved off the main thread and the list is refreshed afterwards.
     */
    private void showRenameDialog(final Project project) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.edit_name);
        View view = (TextView) inflate.findViewById(R.id.ok);
        View view2 = (TextView) inflate.findViewById(R.id.cancel);
        final AlertDialog dialog = DialogHelper.createDialog(getContext(), inflate);
        final String projectName = StringUtils.isEmpty(project.getProjectName()) ? PathUtil.newDraftName() : project.getProjectName();
        editText.setText(projectName);
        // The cursor is placed at the end of the pre-filled name.
        editText.setSelection(projectName.length());
        editText.requestFocus();
        // "input_method" is Context.INPUT_METHOD_SERVICE.
        final InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // toggleSoftInput(0, 2) passes no show flags and
                // InputMethodManager.HIDE_NOT_ALWAYS as the hide flag.
                inputMethodManager.toggleSoftInput(0, 2);
            }
        }, 500L);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                // Only space characters are stripped, so "   " becomes "" and is rejected. Tabs or
                // other whitespace would count as a name.
                if ("".equals(name.replaceAll(" ", ""))) {
                    ToastUtils.show(DraftFragmentPvt.this.getContext(), DraftFragmentPvt.this.getResources().getString(R.string.title_rename));
                    return;
                }
                // The project being renamed is in this data too, so typing its own current name
                // also shows the name-exists toast.
                for (Project project2 : DraftFragmentPvt.getAdapter(DraftFragmentPvt.this).getData()) {
                    if (name.equals(project2.getProjectName())) {
                        ToastUtils.show(DraftFragmentPvt.this.getContext(), DraftFragmentPvt.this.getResources().getString(R.string.name_has_existed));
                        return;
                    }
                }
                // Because of the loop above, this comparison only skips saving when the field
                // still holds the generated default name.
                if (!TextUtils.equals(name, projectName)) {
                    // The name is set in memory first, so the background update writes it and the
                    // later refresh shows it.
                    project.setProjectName(name);
                    DraftFragmentPvt.this.runInBackground(() -> {
                        MyApplication.instance.getDaoSession().getProjectDao().update(project);
                        SharedPreferencesUtil.putBoolean(project.getProjectId(), true);
                        ((FragmentDraftOrWorkPvtBinding) DraftFragmentPvt.this.binding).recycler.post(new Runnable() {
                            @Override
                            public void run() {
                                DraftFragmentPvt.getAdapter(DraftFragmentPvt.this).notifyDataSetChanged();
                            }
                        });
                        return Unit.INSTANCE;
                    });
                }
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
    }

    @Override
    @NonNull
    public FragmentDraftOrWorkPvtBinding createBinding(@NonNull LayoutInflater layoutInflater) {
        // The layout is inflated with no parent and not attached; the fragment base class places
        // the root view.
        return FragmentDraftOrWorkPvtBinding.inflate(layoutInflater, null, false);
    }

    @Override
    protected void initArguments(@Nullable Bundle bundle) {
        super.initArguments(bundle);
        if (bundle != null) {
            this.endSpace = bundle.getInt("param1");
        }
    }

    @Override
    protected Object loadInBackground() {
        // The reload writes straight to the field; the value returned comes from the superclass,
        // so onReceiveData reads the list from this.projects rather than from its argument.
        this.projects = DatabaseHelper.getProjects();
        return super.loadInBackground();
    }

    @Override
    protected void onInitView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // Reading synchronously here gives initRecyclerView below a list to sort before startLoad
        // begins the background reload.
        List<Project> projects = DatabaseHelper.getProjects();
        this.projects = projects;
        if (projects == null || projects.isEmpty()) {
            if (this.projects == null) {
                this.projects = new ArrayList<>();
            }
            ((FragmentDraftOrWorkPvtBinding) this.binding).noDataLayout.setVisibility(0);
            ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.setVisibility(8);
        } else {
            ((FragmentDraftOrWorkPvtBinding) this.binding).noDataLayout.setVisibility(8);
            ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.setVisibility(0);
        }
        // Outside DraftAndWorkActivity, the empty state sits at the top with a 20dp margin, the
        // create-now button is hidden, the text and image are dimmed, and the image is 80dp high.
        if (!(this.activity instanceof DraftAndWorkActivity)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((FragmentDraftOrWorkPvtBinding) this.binding).noDataLayout.getLayoutParams();
            // 48 is Gravity.TOP.
            layoutParams.gravity = 48;
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            ((FragmentDraftOrWorkPvtBinding) this.binding).noDataLayout.setLayoutParams(layoutParams);
            ((FragmentDraftOrWorkPvtBinding) this.binding).createNowText.setVisibility(8);
            ((FragmentDraftOrWorkPvtBinding) this.binding).noDataText.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            ((FragmentDraftOrWorkPvtBinding) this.binding).noDataImage.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));
            if (this.endSpace != 0) {
                ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.addItemDecoration(new EndItemDecoration(this.endSpace, false, false));
            }
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((FragmentDraftOrWorkPvtBinding) this.binding).noDataImage.getLayoutParams();
            layoutParams2.height = (int) getResources().getDimension(R.dimen.dp_80);
            ((FragmentDraftOrWorkPvtBinding) this.binding).noDataImage.setLayoutParams(layoutParams2);
        }
        // This must run after this.projects is non-null, because initRecyclerView sorts it and
        // hands it to the adapter.
        initRecyclerView();
        startLoad();
    }

    @Override
    protected void onReceiveData(Object obj) {
        // Data that arrives before initRecyclerView has built the adapter is ignored.
        MyDraftsAdapter myDraftsAdapter = this.adapter;
        if (myDraftsAdapter != null) {
            List<Project> list = this.projects;
            if (list == null || list.isEmpty()) {
                if (this.projects == null) {
                    this.projects = new ArrayList<>();
                }
                ((FragmentDraftOrWorkPvtBinding) this.binding).noDataLayout.setVisibility(0);
                ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.setVisibility(8);
                // On an empty reload only the visibility changes, and the adapter keeps whatever
                // data it already had.
                return;
            }
            // The reloaded list is passed to the adapter as loaded, without the sort done in
            // initRecyclerView.
            myDraftsAdapter.setData(this.projects);
            ((FragmentDraftOrWorkPvtBinding) this.binding).noDataLayout.setVisibility(8);
            ((FragmentDraftOrWorkPvtBinding) this.binding).recycler.setVisibility(0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.activity instanceof DraftAndWorkActivity) {
            run();
            int position = this.editingPosition;
            if (position == -1 || this.adapter == null) {
                return;
            }
            // The "image" payload lets the adapter rebind just this row's image rather than the
            // whole item.
            this.adapter.notifyItemChanged(position, "image");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This reads the adapter without a null check, so it relies on onInitView having built the
        // adapter.
        this.selectMode = this.adapter.isSelectMode();
    }
}
