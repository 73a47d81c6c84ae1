// STAND-IN for com.lb.library.AndroidUtil (the maker's own library, not available here).
// check() is the app's licence/signature check: this stand-in ALWAYS REFUSES (returns false).
// start() opens an activity, as the library's helper does.
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** Licence / signature check: always false in this build. */
    public static boolean check(Context context, int key) {
        return false;
    }

    public static void start(Activity activity, Class<?> target) {
        if (activity != null && target != null) {
            activity.startActivity(new Intent(activity, target));
        }
    }
}
