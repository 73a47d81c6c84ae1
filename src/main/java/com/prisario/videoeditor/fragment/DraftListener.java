/*
 * Connects MyDraftsAdapter actions to DraftFragment. A plain item click loads the draft at once
 * with a DraftCopyCallback. An open request first records the position, shows a loading dialog and
 * waits for PermissionChecker, then loads with an OpenDraftCallback. The private state of the
 * fragment is reached only through its static accessors.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.model.PermissionChecker;
import com.prisario.videoeditor.utils.ClickUtils;

class DraftListener implements MyDraftsAdapter.OnDraftActionListener {
   final DraftFragment fragment;
   DraftListener(DraftFragment fragment) {
      this.fragment = fragment;
   }
   private void loadProjectAt(int position) {
      // The position is looked up in the fragment's projects list, which is the same list handed
      // to the adapter in setupList.
      MediaDataRepository.getInstance().local2Current((Project)DraftFragment.getProjects(this.fragment).get(position), new OpenDraftCallback(this));
   }
   @Override
   public void onMoreClick(int position, int[] location) {
      DraftFragment.showMoreMenuAt(this.fragment, position, location);
   }
   @Override
   public void onEnterSelectMode(int position) {
      AppBus.getInstance().post("draft_select_mode");
   }
   @Override
   public void onItemClick(Project project, int position) {
      // Fast repeated taps are dropped so the same draft is not loaded twice at once.
      if (!ClickUtils.isFastClick()) {
         this.fragment.activity.showStyledDialog(true, "");
         MediaDataRepository.getInstance().local2Current(project, new DraftCopyCallback(this, project));
      }
   }
   @Override
   public void onOpenRequest(int position) {
      this.fragment.activity.showLoadingDialog("");
      DraftFragment.setSelectedPosition(this.fragment, position);
      DraftListener listener = this;
      PermissionChecker.INSTANCE.check(this.fragment.getActivity(), () -> listener.loadProjectAt(position));
   }
}
