/*
 * Wraps one range child that fills this frame and translates between it and a host listener. Drag
 * callbacks from the child are forwarded as start-touch, left or right move, and stop-touch
 * events. A span shorter than the minimum period is widened when a drag ends. Setters pass times
 * straight through to the child, several of them under second names, and a second listener type is
 * adapted onto the first.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import com.prisario.videoeditor.fragment.videotrim.VideoTrimRangeView

/**
 * A clip's timeline with a left and a right handle (times in milliseconds), drawn and dragged by
 * [VideoTrimRangeView]; handle moves are reported to the [Listener].
 */
class VideoTrimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onProgressTouch()
        fun onProgressStartTouch(leftTrim: Long)
        fun onProgressStopTouch(position: Long, isTouched: Boolean)
        fun onSeekProgress(position: Long)
        fun onLeftProgress(begin: Long)
        fun onRightProgress(end: Long)
    }

    /** The same events under the reverse screen's names. */
    interface OnSeekToProgressListener {
        fun onSeek(l: Long)
        fun onStartChanged(l: Long)
        fun onPausePreview()
        fun onEndChanged(l: Long)
        fun onTouchDown(l: Long)
        fun onTouchUp(l: Long, z: Boolean)
    }

    private val range = VideoTrimRangeView(context)
    private var listener: Listener? = null
    /**
     * Minimum span in milliseconds, enforced when a drag ends; 0 leaves any span as dragged.
     */
    private var minPeriod = 0
    private var playing = false
    private var byUser = false

    /**
     * Both are read from the child on each access rather than cached here.
     */
    val minRange: Long get() = range.start.toLong()
    val maxRange: Long get() = range.end.toLong()

    init {
        addView(range, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        range.listener = object : VideoTrimRangeView.Listener {
            override fun onDragStart() {
                listener?.onProgressStartTouch(minRange)
            }

            override fun onHandleMoved(left: Boolean, time: Int) {
                if (left) listener?.onLeftProgress(time.toLong()) else listener?.onRightProgress(time.toLong())
            }

            override fun onDragEnd(start: Int, end: Int) {
                // A span under the minimum period grows to it on the right, or on the left at the clip end.
                if (end - start < minPeriod) {
                    val newEnd = minOf(start + minPeriod, range.total)
                    val newStart = maxOf(0, newEnd - minPeriod)
                    range.setSpan(newStart, newEnd)
                    if (newStart != start) listener?.onLeftProgress(minRange)
                    listener?.onRightProgress(maxRange)
                }
                // Stop-touch is reported after any widening, so the host receives the final left
                // edge.
                listener?.onProgressStopTouch(minRange, true)
            }
        }
    }

    fun setMode(mode: Int) {
        // Any nonzero mode turns cut mode on.
        range.cutMode = mode != 0
    }

    fun setMinPeriod(period: Int) {
        minPeriod = period
    }

    fun setRange(start: Long, end: Long) = range.setRange(start.toInt(), end.toInt(), end.toInt())

    fun setPlay(play: Boolean) {
        playing = play
    }

    fun setByUser(user: Boolean) {
        byUser = user
    }

    fun setMinRange(start: Int) = range.setSpan(start, range.end)

    fun setMaxRange(end: Int) = range.setSpan(range.start, end)

    fun setCurLeftX(start: Int) = setMinRange(start)

    fun setCurRightX(end: Int) = setMaxRange(end)

    fun reset() = range.setSpan(0, range.total)

    fun updateCurrent(time: Int) = range.setProgress(time)

    fun setThumbnails(bitmaps: List<Bitmap>) = range.setThumbnails(bitmaps)

    fun setOnSeekToProgressListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Wraps the reverse-screen listener in a Listener that forwards each event to its counterpart,
     * so the drag handling only ever calls one interface.
     */
    fun setOnSeekToProgressListener(listener: OnSeekToProgressListener) = setOnSeekToProgressListener(object : Listener {
        override fun onProgressTouch() = listener.onPausePreview()
        override fun onProgressStartTouch(leftTrim: Long) = listener.onTouchDown(leftTrim)
        override fun onProgressStopTouch(position: Long, isTouched: Boolean) = listener.onTouchUp(position, isTouched)
        override fun onSeekProgress(position: Long) = listener.onSeek(position)
        override fun onLeftProgress(begin: Long) = listener.onStartChanged(begin)
        override fun onRightProgress(end: Long) = listener.onEndChanged(end)
    })

    fun setDurationRange(start: Long, end: Long) = setRange(start, end)

    fun setMinRange(start: Long) = setMinRange(start.toInt())

    fun setMaxRange(end: Long) = setMaxRange(end.toInt())

    fun resetSelection() = reset()

    fun updateProgress(time: Int) = updateCurrent(time)

    /** Runs action once the view has its size (handles can be placed only then). */
    fun setOnSizeReadyListener(action: () -> Unit) = doOnLayout { action() }
}
