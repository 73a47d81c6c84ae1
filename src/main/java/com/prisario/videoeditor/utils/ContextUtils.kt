package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Questions about a context's host. */
object ContextUtils {

    /**
     * True when the context belongs to an activity that is destroyed or finishing (where Glide
     * refuses new requests). Other contexts count as alive.
     */
    @JvmStatic
    fun isDestroyed(context: Context?): Boolean {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) {
                return c.isDestroyed || c.isFinishing
            }
            c = c.baseContext
        }
        return false
    }
}
