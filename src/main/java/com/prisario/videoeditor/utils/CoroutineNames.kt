package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * View visibility and host activity checks used by the editor's views and dialogs.
 */
object CoroutineNames {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Shows a hidden view and hides a shown one. */
    @JvmStatic
    fun toggleVisibility(view: View) {
        if (view.visibility == View.VISIBLE) hide(view) else show(view)
    }

    /**
     * True when the context's activity is missing, finishing or destroyed.
     */
    @JvmStatic
    fun isActivityInvalid(context: Context?): Boolean {
        var current = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        val activity = current as? Activity ?: return true
        return activity.isFinishing || activity.isDestroyed
    }
}
