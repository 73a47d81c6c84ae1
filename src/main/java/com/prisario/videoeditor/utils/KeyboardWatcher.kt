package com.prisario.videoeditor.utils

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Tells when the soft keyboard of an activity's window shows or hides, from the IME insets the
 * window hands its decor view. The listener hears changes only.
 */
class KeyboardWatcher(activity: Activity) {

    private val decorView = activity.window.decorView
    private var listener: ((Boolean) -> Unit)? = null
    private var visible = false

    init {
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
            val nowVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (nowVisible != visible) {
                visible = nowVisible
                listener?.invoke(nowVisible)
            }
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    fun setOnKeyboardChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun release() {
        listener = null
        ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
    }
}
