/*
 * Reads the status and navigation bar heights by looking up the platform's own dimension resources
 * by name; both public getters share one lookup helper and differ only in the name they pass.
 */
package com.prisario.videoeditor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

/**
 * Heights of the system bars, read from the system dimensions (0 when the system has none).
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(@NonNull Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getDimensionPixelSize converts the dimension to whole pixels for this context's display
        // density.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
