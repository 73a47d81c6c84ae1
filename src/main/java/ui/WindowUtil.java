/*
 * Styles and hides the system bars of an activity or window, mostly through a
 * WindowInsetsControllerCompat tied to the window's decor view. Colours are set directly on the
 * window, and on releases before R a window fullscreen flag is used as well. Activity overloads
 * forward to their Window counterparts, so both paths behave alike. The decor-view overload checks
 * for a null controller instead of a null window. setTranslucentStatus alone works with the legacy
 * system UI visibility flags.
 */
package ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status and navigation bar styling. "Light" bars mean dark icons on a light bar. A null window
 * (dialog not created yet) is ignored.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    /**
     * Fetches a controller for the window and its decor view on each call; no controller is kept
     * between calls.
     */
    private static WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    /**
     * Colours the status bar (and, with styleNavigation, the navigation bar) and sets their icon
     * shade.
     */
    public static void setSystemBars(Activity activity, boolean lightStatusBar, int statusBarColor,
                                     boolean styleNavigation, boolean lightNavigationBar,
                                     int navigationBarColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for the status and navigation bar
        // colours set below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        WindowInsetsControllerCompat c = controller(window);
        c.setAppearanceLightStatusBars(lightStatusBar);
        // When styleNavigation is false, lightNavigationBar and navigationBarColor are ignored and
        // the navigation bar keeps its current colour and icon shade.
        if (styleNavigation) {
            window.setNavigationBarColor(navigationBarColor);
            c.setAppearanceLightNavigationBars(lightNavigationBar);
        }
    }

    /**
     * Goes through setStatusBarHidden so the fullscreen flag for older releases is applied too.
     */
    public static void hideStatusBar(Activity activity) {
        if (activity != null) {
            setStatusBarHidden(activity.getWindow(), true);
        }
    }

    /** Hides the navigation bar; sticky lets a swipe show it for a moment. */
    public static void hideNavigationBar(Activity activity, boolean sticky) {
        if (activity == null) {
            return;
        }
        WindowInsetsControllerCompat c = controller(activity.getWindow());
        c.setSystemBarsBehavior(sticky
                ? WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                : WindowInsetsControllerCompat.BEHAVIOR_DEFAULT);
        c.hide(WindowInsetsCompat.Type.navigationBars());
    }

    /** Hides the navigation bar over the window of decorView (a dialog's, for example). */
    public static void hideNavigationBar(View decorView) {
        // ViewCompat gives null when no controller is available for the view; nothing is hidden
        // then.
        WindowInsetsControllerCompat c = ViewCompat.getWindowInsetsController(decorView);
        if (c != null) {
            c.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    /** Transparent status bar with the content laid out behind it. */
    public static void setTranslucentStatus(Window window, boolean translucent) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // The current flags are read first so that the changes below keep any other visibility
        // flags already set.
        int flags = decor.getSystemUiVisibility();
        if (translucent) {
            // FLAG_TRANSLUCENT_STATUS overrides the status bar colour, so it is cleared for the
            // transparent colour below to show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lays the content out under the status bar. LAYOUT_STABLE keeps the
            // reported insets steady while bars show and hide.
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Turning it off removes only LAYOUT_FULLSCREEN. LAYOUT_STABLE, the transparent colour
            // and the window flags stay as they were.
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void setWindowLightNavigation(Window window, boolean light) {
        if (window != null) {
            controller(window).setAppearanceLightNavigationBars(light);
        }
    }

    /**
     * Forwards to the Window overload.
     */
    public static void setLightNavigation(Activity activity, boolean light) {
        if (activity != null) {
            setWindowLightNavigation(activity.getWindow(), light);
        }
    }

    /** Immersive mode: both bars hidden until the user swipes; false shows them again. */
    public static void setImmersive(Window window, boolean immersive) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat c = controller(window);
        if (immersive) {
            c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            // Hides both the status and navigation bars. The swipe behaviour set just before
            // brings them back only for a moment.
            c.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            // Only the bars are shown again; the swipe behaviour set on the way in is not reset.
            c.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    public static void setImmersive(Activity activity, boolean immersive) {
        if (activity != null) {
            setImmersive(activity.getWindow(), immersive);
        }
    }

    /** Hides the status and navigation bars of a window. */
    public static void hideSystemBars(Window window) {
        if (window != null) {
            controller(window).hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    public static void setStatusBarHidden(Window window, boolean hidden) {
        if (window == null) {
            return;
        }
        if (hidden) {
            controller(window).hide(WindowInsetsCompat.Type.statusBars());
            // Before R, FLAG_FULLSCREEN is added alongside the controller hide; on R and later
            // only the controller is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            controller(window).show(WindowInsetsCompat.Type.statusBars());
            // The flag is cleared on every release, so showing also undoes a flag added on older
            // ones; clearing a flag that is not set has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setNavigationHidden(Window window, boolean hidden) {
        if (window == null) {
            return;
        }
        if (hidden) {
            controller(window).hide(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller(window).show(WindowInsetsCompat.Type.navigationBars());
        }
    }
}
