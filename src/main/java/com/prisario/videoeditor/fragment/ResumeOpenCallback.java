/*
 * Receives the result of loading a draft opened through DraftActionHandler's open request. Either
 * failure shows a toast and closes the loading dialog. Success continues only if the fragment is
 * still resumed: it warns about lost clips, closes the dialog and passes the activity to
 * ThemeEditorConfig.
 */
package com.prisario.videoeditor.fragment;

import androidx.lifecycle.Lifecycle;

import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.model.ThemeEditorConfig;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

class ResumeOpenCallback implements MediaDataRepository.LoadDBSuccess {
    final DraftActionHandler handler;

    ResumeOpenCallback(DraftActionHandler draftActionHandler) {
        this.handler = draftActionHandler;
    }

    @Override
    public void fail() {
        // With no message given, the generic draft-damaged string is shown.
        ToastUtils.show(this.handler.fragment.getContext(), this.handler.fragment.getString(R.string.draft_damage));
        this.handler.fragment.activity.dismissLoadingDialog();
    }

    @Override
    public void fail(String str) {
        ToastUtils.show(this.handler.fragment.getContext(), str);
        this.handler.fragment.activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(boolean z) {
        this.handler.fragment.getLifecycle().getCurrentState();
        // If the fragment is no longer resumed, success does nothing here, and the loading dialog
        // stays open.
        if (this.handler.fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // When the flag is true, the clip-lost toast is shown before the editor is entered.
            if (z) {
                ToastUtils.showRes(this.handler.fragment.activity, R.string.clip_lost);
            }
            this.handler.fragment.activity.dismissLoadingDialog();
            ThemeEditorConfig.INSTANCE.onActivityAttached(this.handler.fragment.activity);
        }
    }
}
