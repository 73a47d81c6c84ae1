package com.prisario.videoeditor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Screen sizes, and the screen state held while a long step runs: lockState keeps the screen on
 * and fixes the current orientation; restoreState puts both back; release forgets what was saved.
 */
public final class ScreenUtil {

    private static final Map<Activity, Integer> savedOrientation = new WeakHashMap<>();

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the navigation bar in pixels (0 when the system does not say). */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Keeps the screen on and the orientation fixed until restoreState. */
    public static void lockState(Activity activity) {
        synchronized (savedOrientation) {
            if (!savedOrientation.containsKey(activity)) {
                savedOrientation.put(activity, activity.getRequestedOrientation());
            }
        }
        activity.runOnUiThread(() -> {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        });
    }

    /** Puts back the orientation saved by lockState and lets the screen turn off again. */
    public static void restoreState(Activity activity) {
        final Integer orientation;
        synchronized (savedOrientation) {
            orientation = savedOrientation.get(activity);
        }
        activity.runOnUiThread(() -> {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (orientation != null) {
                activity.setRequestedOrientation(orientation);
            }
        });
    }

    public static void release(Activity activity) {
        synchronized (savedOrientation) {
            savedOrientation.remove(activity);
        }
    }
}
