package com.prisario.mediasdk.common.utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads conversion-related properties of media files.
 */
public final class ConverterUtils {

    private ConverterUtils() {
    }

    /**
     * The rotation in degrees stored in a video file, 0 when it cannot be read.
     */
    public static int getVideoRotation(String path) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
