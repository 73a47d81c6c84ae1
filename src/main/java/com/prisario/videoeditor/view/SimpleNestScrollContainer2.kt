/*
 * Works like SimpleNestScrollContainer but asks the proxy's shouldInterceptNested, falling back to
 * the FrameLayout default when it returns null.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SimpleNestScrollContainer2 : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val nestScrollProxy = NestScrollProxy(this)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return nestScrollProxy.shouldInterceptNested(e) ?: super.onInterceptTouchEvent(e)
    }
}
