package touch

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Tells a nested scroller whether a gesture is its own: it counts the events of the gesture since
 * ACTION_DOWN and takes the direction from the first move past the touch slop. A gesture belongs
 * to the view when its direction is one the view scrolls in ([vertical], [horizontal]).
 */
class TouchEventHandler(private val vertical: Boolean, private val horizontal: Boolean, private val view: View) {

    private var count = 0
    private var downX = 0f
    private var downY = 0f
    /** 0 not known yet, 1 vertical, 2 horizontal. */
    private var direction = 0

    fun handleTouchEvent(event: MotionEvent?) {
        event ?: return
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            count = 0
            direction = 0
            downX = event.x
            downY = event.y
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE && direction == 0) {
            val dx = abs(event.x - downX)
            val dy = abs(event.y - downY)
            val slop = android.view.ViewConfiguration.get(view.context).scaledTouchSlop
            if (dx > slop || dy > slop) direction = if (dy >= dx) 1 else 2
        }
        count++
    }

    fun handleTouch(event: MotionEvent?) = handleTouchEvent(event)

    /** Events of the current gesture so far. */
    fun eventCount(): Int = count

    val mode: Int
        get() = count

    /** Whether the gesture goes the way this view scrolls (undecided gestures stay with it). */
    fun shouldConsume(): Boolean = direction == 0 || (direction == 1 && vertical) || (direction == 2 && horizontal)

    fun canScroll(): Boolean = shouldConsume()

    /** Hover events are left to the view (null: its own handling). */
    fun handleHover(event: MotionEvent?): Boolean? = null
}
