package com.prisario.videoeditor.utils

import android.widget.ImageView

/** The log tag of an object: its class's simple name. */
val Any.tag: String
    get() = javaClass.simpleName

/** Drops the picture an image view shows. */
fun ImageView.clearDrawable() = setImageDrawable(null)
