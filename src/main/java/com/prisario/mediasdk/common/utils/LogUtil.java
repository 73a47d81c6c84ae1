/*
 * Static wrappers over android.util.Log that share one debug switch, which starts on. info, log,
 * debug and print check the switch and write at info, debug, debug and verbose level. Both e
 * overloads skip the check. Every call replaces a null tag with "LogUtil" and passes the message
 * through String.valueOf, so a null message prints as "null".
 */
package com.prisario.mediasdk.common.utils;

import android.util.Log;

/**
 * Log output of the media SDK. With debug off (setDebug(false)) only errors are written.
 */
public final class LogUtil {

    /**
     * Volatile, so a setDebug call on one thread is seen by logging calls on other threads without
     * any locking.
     */
    private static volatile boolean debug = true;

    private LogUtil() {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void info(String tag, Object msg) {
        if (debug) {
            Log.i(safe(tag), String.valueOf(msg));
        }
    }

    public static void log(String tag, Object msg) {
        if (debug) {
            Log.d(safe(tag), String.valueOf(msg));
        }
    }

    public static void debug(String tag, Object msg) {
        if (debug) {
            Log.d(safe(tag), String.valueOf(msg));
        }
    }

    public static void print(String tag, Object msg) {
        if (debug) {
            Log.v(safe(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        Log.e(safe(tag), String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        // A null throwable is logged as the text "null"; otherwise its message is logged, which
        // may itself print as "null".
        Log.e(safe(tag), throwable == null ? "null" : String.valueOf(throwable.getMessage()), throwable);
    }

    private static String safe(String tag) {
        return tag == null ? "LogUtil" : tag;
    }
}
