package com.prisario.videoeditor.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Screen orientation checks.
 */
object OrientationUtil {

    /** True while the context's configuration is landscape. */
    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
