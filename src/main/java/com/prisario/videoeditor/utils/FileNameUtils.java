package com.prisario.videoeditor.utils;

import java.io.File;

/** File name helpers. */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The last path segment, e.g. "/a/b/Video_1.mp4" gives "Video_1.mp4"; "" for null. */
    public static String getName(String path) {
        if (path == null) {
            return "";
        }
        return new File(path).getName();
    }
}
