/*
 * Adapts PlaybackFrameListener for RecordActivity: each delivered frame index and bitmap goes to
 * RecordActivity.onCoverFrameReady together with the held activity, and the finish notice goes to
 * PlaybackFrameHelper.notifyFinished.
 */
package com.prisario.videoeditor.activity;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.PlaybackFrameHelper;
import com.prisario.mediasdk.module.playControl.PlaybackFrameListener;

public final class RecordThumbnailListener implements PlaybackFrameListener {
    public final RecordActivity activity;

    public RecordThumbnailListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFrame(int i, Bitmap bitmap) {
        RecordActivity.onCoverFrameReady(activity, i, bitmap);
    }

    @Override
    public void onFinish() {
        PlaybackFrameHelper.notifyFinished(this);
    }
}
