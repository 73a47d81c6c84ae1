/*
 * Shows the clip-lost toast on the main thread after a draft has loaded, but only when the load
 * reported missing clips, and then closes the loading dialog. The constructor used decides which
 * of the two callbacks is set, and run() takes its path from whichever one is non-null.
 */
package com.prisario.videoeditor.fragment;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

class ClipLostNotifier implements Runnable {
   final DraftCopyCallback copyCallback;
   final OpenDraftCallback callback;
   final boolean clipLost;
   ClipLostNotifier(DraftCopyCallback copyCallback, boolean clipLost) {
      this.copyCallback = copyCallback;
      this.callback = null;
      this.clipLost = clipLost;
   }
   // After a draft opened by tap in DraftFragmentPvt (see OpenDraftCallback).
   ClipLostNotifier(OpenDraftCallback openDraftCallback, boolean z) {
      this.callback = openDraftCallback;
      this.copyCallback = null;
      this.clipLost = z;
   }
   @Override
   public void run() {
      // A null copyCallback means the OpenDraftCallback constructor built this object, so the
      // activity is reached through that callback's handler instead.
      if (this.copyCallback == null) {
         if (this.clipLost) {
            ToastUtils.showRes(this.callback.handler.fragment.activity, R.string.clip_lost);
         }
         this.callback.handler.fragment.activity.dismissLoadingDialog();
         return;
      }
      if(this.clipLost) {
         ToastUtils.showTextRes(this.copyCallback.listener.fragment.activity, R.string.clip_lost);
      }
      this.copyCallback.listener.fragment.activity.dismissLoadingDialog();
   }
}
