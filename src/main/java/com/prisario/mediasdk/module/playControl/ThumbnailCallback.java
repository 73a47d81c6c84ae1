package com.prisario.mediasdk.module.playControl;

import android.graphics.Bitmap;

/**
 * Receives the timeline thumbnails of an editor screen, each with the second of the timeline it
 * belongs to (ProgressHelper's covers and frames).
 */
public interface ThumbnailCallback {
    void onThumbnail(int index, Bitmap bitmap);
}
