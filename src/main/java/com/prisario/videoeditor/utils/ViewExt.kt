package com.prisario.videoeditor.utils

import android.view.View

/** Shows the view (VISIBLE). */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space (GONE). */
fun View.gone() {
    visibility = View.GONE
}

/**
 * A log tag for the receiver: its class's simple name, or the full class name for anonymous
 * classes, which have no simple name.
 */
val Any.logTag: String
    get() = javaClass.simpleName.ifEmpty { javaClass.name.substringAfterLast('.') }
