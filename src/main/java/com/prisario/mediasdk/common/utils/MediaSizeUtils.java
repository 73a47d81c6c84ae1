/*
 * Reads the stored width and height through MediaMetadataRetriever. A null path, a source that
 * fails to open, or missing or non-numeric metadata leave the matching entries at 0.
 */
package com.prisario.mediasdk.common.utils;

import android.media.MediaMetadataRetriever;

/**
 * Frame size of a video file.
 */
public final class MediaSizeUtils {

    private MediaSizeUtils() {
    }

    /**
     * {width, height} as stored in the file (rotation not applied); {0, 0} when it cannot be read.
     */
    public static int[] size(String path) {
        int[] result = new int[2];
        if (path == null) {
            return result;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            result[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            result[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Guarded so that a failure while releasing cannot hide the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
