/*
 * Receives the result of loading a tapped draft into the current project through
 * MediaDataRepository.local2Current. On success it broadcasts the draft's duration and hands the
 * toast and dialog dismissal to ClipLostNotifier on the main thread. Both failure paths show a
 * message and dismiss the loading dialog directly.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DurationChangedEvent;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

class DraftCopyCallback implements MediaDataRepository.LoadDBSuccess {
   final DraftListener listener;
   final Project project;
   DraftCopyCallback(DraftListener listener, Project project) {
      this.listener = listener;
      this.project = project;
   }
   @Override
   public void fail() {
      ToastUtils.showText(this.listener.fragment.getContext(), this.listener.fragment.getString(R.string.draft_damage));
      this.listener.fragment.activity.dismissLoadingDialog();
   }
   @Override
   public void onSuccess(boolean clipLost) {
      // The duration event is posted from the calling thread. Only the toast and dialog work is
      // queued onto the main thread.
      AppBus.getInstance().post(new DurationChangedEvent(this.project.getDuration()));
      this.listener.fragment.activity.runOnUiThread(new ClipLostNotifier(this, clipLost));
   }
   @Override
   public void fail(String arg2) {
      ToastUtils.showText(this.listener.fragment.getContext(), arg2);
      this.listener.fragment.activity.dismissLoadingDialog();
   }
}
