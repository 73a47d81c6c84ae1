package com.prisario.videoeditor.fragment;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

/**
 * Runs on the UI thread. Warns when clip files were lost, then always dismisses the loading
 * dialog.
 */
class ClipLostNotifier implements Runnable {
   final DraftCopyCallback copyCallback;
   final boolean clipLost;
   ClipLostNotifier(DraftCopyCallback copyCallback, boolean clipLost) {
      this.copyCallback = copyCallback;
      this.clipLost = clipLost;
   }
   @Override
   public void run() {
      if(this.clipLost) {
         ToastUtils.showTextRes(this.copyCallback.listener.fragment.activity, R.string.clip_lost);
      }
      this.copyCallback.listener.fragment.activity.dismissLoadingDialog();
   }
}
