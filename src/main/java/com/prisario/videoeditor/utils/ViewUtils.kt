package com.prisario.videoeditor.utils

import android.view.View

/** Small view helpers. */
object ViewUtils {
    /** Hides [view] without keeping its space (GONE); null is ignored. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** Shows [view] (VISIBLE); null is ignored. */
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }
}
