package com.prisario.videoeditor.fragment;

import androidx.lifecycle.Lifecycle;

import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.model.ThemeEditorConfig;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

/**
 * Result of loading a draft through onOpenRequest. Both failure paths show a toast and dismiss the
 * loading dialog.
 */
class OpenDraftCallback implements MediaDataRepository.LoadDBSuccess {
   final DraftListener listener;
   OpenDraftCallback(DraftListener draftListener) {
      this.listener = draftListener;
   }
   @Override
   public void fail() {
      ToastUtils.showText(this.listener.fragment.getContext(), this.listener.fragment.getString(R.string.draft_damage));
      this.listener.fragment.activity.dismissLoadingDialog();
   }
   @Override
   public void onSuccess(boolean hasClipLostPath) {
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
      ToastUtils.showText(this.listener.fragment.getContext(), msg);
      this.listener.fragment.activity.dismissLoadingDialog();
   }
}
