/*
 * A horizontal RecyclerView that passes every dispatched event to a TouchEventHandler before
 * normal dispatch. Once the handler reports more than two events, the list acts on an event only
 * when shouldConsume() is true, and otherwise returns false. Up to that point RecyclerView handles
 * events as usual.
 */
package com.prisario.videoeditor.utils.twolayerscrollconflict

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import touch.TouchEventHandler

class MyChildRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // 判断触摸的方向的类
    val touchEventHandler = TouchEventHandler(vertical = false, horizontal = true, this)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before super, so the handler has already seen this event when onTouchEvent checks
        // it.
        touchEventHandler.handleTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 事件数超过 2 之后，只有在 touchEventHandler 接受时才消费事件
     * */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (touchEventHandler.eventCount() > 2) {
            if (this.touchEventHandler.shouldConsume()) {
                super.onTouchEvent(ev)
                return true
            }
            return false
        }
        return super.onTouchEvent(ev)
    }
}
