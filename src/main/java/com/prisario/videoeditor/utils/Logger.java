package com.prisario.videoeditor.utils;

/**
 * Debug log lines; written through {@link LogUtils}, so they follow its debug switch.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, Object msg) {
        LogUtils.log(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        LogUtils.debug(tag, msg);
    }

    public static void e(String tag, Object msg) {
        LogUtils.e(tag, msg);
    }
}
