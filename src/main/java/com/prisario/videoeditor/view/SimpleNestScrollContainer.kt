/*
 * A FrameLayout that lets a NestScrollProxy built on itself decide interception for each event,
 * using the FrameLayout default whenever the proxy returns null.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SimpleNestScrollContainer : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val nestScrollProxy = NestScrollProxy(this)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return nestScrollProxy.shouldIntercept(e) ?: super.onInterceptTouchEvent(e)
    }
}
