package xm;

import android.util.Log;

/**
 * Build-wide switches: debug selects the test config files and turns on the extra log lines,
 * showSplash whether the splash ad may still show, eventKey the key the config center reports
 * under.
 */
public final class BuildFlags {

    public static boolean debug = false;
    /** The billing log switch (off in release). */
    public static boolean DEBUG = false;
    public static boolean showSplash = true;
    public static String eventKey = "video_maker_slideshow";

    private BuildFlags() {
    }

    /** A debug log line, written only while debug is on. */
    public static void log(String tag, Object msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
