package com.prisario.videoeditor.model

import android.app.Activity
import initializer.SdkInitializer

/**
 * The splash ad of the welcome screen. An ad shows only when the ads SDK has one loaded for the
 * "splash" placement; the ads SDK here is a stand-in that never loads one, so show() returns false
 * and the welcome screen goes on to the home screen when loading is done.
 */
object SplashAdHelper {

    private const val PLACEMENT = "splash"

    @Volatile
    private var showing: Activity? = null

    /** Shows the splash ad over activity when one is loaded; returns whether it was shown. */
    @JvmStatic
    fun show(activity: Activity): Boolean {
        if (activity.isFinishing || !SdkInitializer.getInstance().isAdAvailable(PLACEMENT)) {
            return false
        }
        showing = activity
        return true
    }

    /** Takes down the splash ad shown over activity, if any. */
    @JvmStatic
    fun dismiss(activity: Activity) {
        if (showing === activity) {
            showing = null
        }
    }

    @JvmStatic
    fun isShowing(): Boolean = showing != null
}
