package com.prisario.videoeditor.fragment;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

/**
 * Runs on the UI thread after a draft opens. It warns when clips were lost and always closes the
 * loading dialog.
 */
class ClipLostNotifier implements Runnable {
    final boolean clipLost;
    final OpenDraftCallback callback;

    ClipLostNotifier(OpenDraftCallback openDraftCallback, boolean z) {
        this.callback = openDraftCallback;
        this.clipLost = z;
    }

    @Override
    public void run() {
        if (this.clipLost) {
            ToastUtils.showRes(this.callback.handler.fragment.activity, R.string.clip_lost);
        }
        this.callback.handler.fragment.activity.dismissLoadingDialog();
    }
}
