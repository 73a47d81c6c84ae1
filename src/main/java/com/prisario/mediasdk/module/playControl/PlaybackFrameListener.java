package com.prisario.mediasdk.module.playControl;

import android.graphics.Bitmap;

/**
 * Receives the timeline thumbnails of the voice recorder, each with the second it belongs to, and
 * the end of the run.
 */
public interface PlaybackFrameListener {
    void onFrame(int second, Bitmap bitmap);

    default void onFinish() {
        PlaybackFrameHelper.notifyFinished(this);
    }
}
