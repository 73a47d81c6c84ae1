/*
 * Routes the drafts list's user actions back into the owning DraftFragmentPvt. A tap shows a
 * dialog and loads the given project into the current editing state through MediaDataRepository.
 * An open request first records the position and passes a permission check, then loads the project
 * at that position from the fragment's list. Both loads report back through callback objects,
 * while the more-button and select-mode actions go to the fragment's popup and the app event bus.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.model.PermissionChecker;
import com.prisario.videoeditor.utils.ClickUtils;

class DraftActionHandler implements MyDraftsAdapter.OnDraftActionListener {
    final DraftFragmentPvt fragment;

    DraftActionHandler(DraftFragmentPvt draftFragmentPvt) {
        this.fragment = draftFragmentPvt;
    }

    private void openLocalProject(final int position) {
        MediaDataRepository.getInstance().local2Current((Project) DraftFragmentPvt.getProjects(this.fragment).get(position), new ResumeOpenCallback(this));
    }

    @Override
    public void onItemClick(final Project project, int position) {
        // A tap that ClickUtils reports as too fast is dropped before any dialog is shown or any
        // load starts.
        if (ClickUtils.isFastClick()) {
            return;
        }
        this.fragment.activity.showStyledDialog(true, "");
        MediaDataRepository.getInstance().local2Current(project, new OpenDraftCallback(this, project));
    }

    @Override
    public void onOpenRequest(final int position) {
        this.fragment.activity.showLoadingDialog("");
        // The position is stored before the permission check so the fragment's onResume can
        // refresh this row's image later.
        DraftFragmentPvt.setEditingPosition(this.fragment, position);
        PermissionChecker.INSTANCE.check(this.fragment.getActivity(), () -> openLocalProject(position));
    }

    @Override
    public void onMoreClick(int position, int[] location) {
        DraftFragmentPvt.openMoreDialog(this.fragment, position, location);
    }

    @Override
    public void onEnterSelectMode(int position) {
        AppBus.getInstance().post("draft_select_mode");
    }
}
