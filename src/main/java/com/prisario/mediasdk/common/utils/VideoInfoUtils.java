package com.prisario.mediasdk.common.utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's stored frame size and rotation.
 */
public final class VideoInfoUtils {

    private VideoInfoUtils() {
    }

    /**
     * Returns {width, height, rotation in degrees} as stored in the file (width and height not
     * swapped for rotation). Unreadable values are 0.
     */
    public static int[] getVideoInfo(String path) {
        int[] info = new int[3];
        if (path == null || path.isEmpty()) return info;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ignored) {
            // A file that cannot be opened reports zeros.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static int parse(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
