package display;

import android.content.Context;

/**
 * Display unit conversions.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** dp in whole pixels for context's display, rounded to the nearest pixel. */
    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
