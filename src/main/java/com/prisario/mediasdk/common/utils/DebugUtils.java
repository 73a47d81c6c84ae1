package com.prisario.mediasdk.common.utils;

import android.util.Log;

/**
 * Debug tracing: trace() logs the method it is called from.
 */
public final class DebugUtils {
    private static final String TAG = "DebugUtils";

    private DebugUtils() {
    }

    /** A debug checkpoint: logs where it was reached from, as trace() does. */
    public static void check() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 check, 1 the caller.
        if (stack.length > 1) {
            StackTraceElement caller = stack[1];
            Log.d(TAG, "check " + caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
        }
    }

    public static void trace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 trace, 1 the caller.
        if (stack.length > 1) {
            StackTraceElement caller = stack[1];
            Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
        }
    }
}
