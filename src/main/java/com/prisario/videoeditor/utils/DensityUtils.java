/*
 * Unit conversions that all read their scale from metrics(context), so every overload shares the
 * same null-context fallback. dp and sp values go through TypedValue.applyDimension, and px2dp
 * divides by the density; each result is rounded to the nearest pixel or dp.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp / sp to pixel conversions, rounded to whole pixels. A null context uses the system display
 * metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Example: 1.5 dp at density 2.0 gives 3.0, returned as 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    /** dp in pixels of the system's display. */
    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int px2dp(Context context, float px) {
        // Example: 5 px at density 2.0 gives 2.5, and Math.round returns 3.
        return Math.round(px / metrics(context).density);
    }
}
