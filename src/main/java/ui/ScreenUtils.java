/*
 * Reports screen size and shape from a Context's resources. The plain width and height come from
 * the resource display metrics. The real variants ask the window manager for the whole display's
 * metrics and fall back to the resource metrics when there is no window manager. Orientation and
 * tablet checks read the current configuration.
 */
package ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size queries (in pixels, of the current configuration).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * With real, the whole display including the system bars; otherwise as
     * {@link #getScreenWidth(Context)}.
     */
    public static int getScreenWidth(Context context, boolean real) {
        return real ? realMetrics(context).widthPixels : getScreenWidth(context);
    }

    public static int getScreenHeight(Context context, boolean real) {
        return real ? realMetrics(context).heightPixels : getScreenHeight(context);
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        android.view.WindowManager wm =
                (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service the resource metrics are returned, so the real sizes then equal
        // the plain ones.
        if (wm == null) return metrics(context);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Large screens: the smallest width is 600dp or more. */
    public static boolean isTablet(Context context) {
        // The smallest width does not change when the device rotates, so a tablet stays a tablet
        // in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
