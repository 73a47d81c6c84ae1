package com.prisario.videoeditor.fragment;

import androidx.lifecycle.Lifecycle;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DurationChangedEvent;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.model.ThemeEditorConfig;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

/**
 * Result of loading a draft through onOpenRequest. Both failure paths show a toast and dismiss the
 * loading dialog.
 * Built with a DraftActionHandler (DraftFragmentPvt), it handles the result of opening a draft by
 * tap instead: every failure path shows a toast and closes the loading dialog.
 */
class OpenDraftCallback implements MediaDataRepository.LoadDBSuccess {
   final DraftListener listener;
   final Project project;
   final DraftActionHandler handler;
   OpenDraftCallback(DraftListener draftListener) {
      this.listener = draftListener;
      this.project = null;
      this.handler = null;
   }
   OpenDraftCallback(DraftActionHandler draftActionHandler, Project project) {
      this.listener = null;
      this.handler = draftActionHandler;
      this.project = project;
   }
   @Override
   public void fail() {
      if (this.listener == null) {
         ToastUtils.show(this.handler.fragment.getContext(), this.handler.fragment.getString(R.string.draft_damage));
         this.handler.fragment.activity.dismissLoadingDialog();
         return;
      }
      ToastUtils.showText(this.listener.fragment.getContext(), this.listener.fragment.getString(R.string.draft_damage));
      this.listener.fragment.activity.dismissLoadingDialog();
   }
   @Override
   public void onSuccess(boolean hasClipLostPath) {
      if (this.listener == null) {
         // hasClipLostPath is true when some clips of the draft are missing. The UI part is moved
         // to the main thread.
         AppBus.getInstance().post(new DurationChangedEvent(this.project.getDuration()));
         this.handler.fragment.getActivity().runOnUiThread(new ClipLostNotifier(this, hasClipLostPath));
         return;
      }
      this.listener.fragment.getLifecycle().getCurrentState();
      // Acts only while the fragment is resumed. Otherwise the loading dialog stays and the editor
      // is not opened from here.
      if(this.listener.fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
         if(hasClipLostPath) {
            ToastUtils.showTextRes(this.listener.fragment.activity, R.string.clip_lost);
         }
         this.listener.fragment.activity.dismissLoadingDialog();
         // The editor is entered only after the loading dialog is dismissed.
         ThemeEditorConfig.INSTANCE.onActivityAttached(this.listener.fragment.activity);
      }
   }
   @Override
   public void fail(String msg) {
      if (this.listener == null) {
         ToastUtils.show(this.handler.fragment.getContext(), msg);
         this.handler.fragment.activity.dismissLoadingDialog();
         return;
      }
      ToastUtils.showText(this.listener.fragment.getContext(), msg);
      this.listener.fragment.activity.dismissLoadingDialog();
   }
}
