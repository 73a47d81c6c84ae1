package com.prisario.videoeditor.utils

import android.content.Context
import com.prisario.videoeditor.base.MyApplication

/**
 * Where the app reads the device's media from: the application context, whose content resolver
 * the media queries use.
 */
object PlayBus {
    @JvmStatic
    val mediaSource: Context
        get() = MyApplication.instance.applicationContext
}
