package com.prisario.mediasdk.module.playControl;

import android.graphics.Bitmap;

/**
 * Receives the pictures taken from a timeline of clips, each with the index (the second of the
 * timeline) it belongs to.
 */
public interface FrameExtractListener {
    void onFrameExtracted(int index, Bitmap bitmap);
}
