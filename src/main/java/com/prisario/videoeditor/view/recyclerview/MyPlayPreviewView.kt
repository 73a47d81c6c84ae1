package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Timeline of a sticker editor. The top lane is a strip of thumbnails, one per second; below it
 * each sticker has a rect, the time range in which it shows. The playhead stays in the middle and
 * the timeline scrolls under it: starTime is the time under the playhead. Dragging the strip seeks;
 * tapping a rect selects it; the selected rect's ends and body can be dragged to change its range.
 * After every change of time or rects, showInteger holds the indices of the rects that contain
 * the playhead and hideInteger the others. The voice recorder records into a rect that grows with
 * the playhead (startRecord .. endRecord).
 */
class MyPlayPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSeekToProgressListener {
        /** A touch on the timeline began. */
        fun onTouchStart()

        /** The drag ended at this time (ms). */
        fun onSeekTo(duration: Long)

        /** The timeline is being dragged over this time (ms). */
        fun onSeeking(duration: Long)

        /** The rect at index [type] now spans startTime..endDuration (ms). */
        fun onRectRangeChanged(type: Int, startTime: Long, endDuration: Long)

        /** The rect at index [type] was moved to start at [duration] (ms). */
        fun onRectMoved(type: Int, duration: Long)
    }

    fun interface ScrollToRecListener {
        /** selected: the selected rect contains the playhead; position: the selected rect or -1. */
        fun onScrollToRec(selected: Boolean, position: Int)
    }

    fun interface AddRecInfoListener {
        fun onAddRecInfo(index: Int, start: Long, end: Long)
    }

    /** A recording ran into the next rect: the timeline has no room left for it. */
    fun interface AddMusicFinishListener {
        fun onAddMusicFinish(empty: Boolean)
    }

    private val density = resources.displayMetrics.density
    private val pxPerMs = 48f * density / 1000f
    private val handleWidth = 10f * density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val frames = SparseArray<Bitmap?>()
    private val rects = ArrayList<LongArray>()
    private var totalTime = 0L

    /** Time under the playhead (ms). */
    var starTime = 0L
        private set

    /** Index of the selected rect, -1 when none is selected. */
    var currentRectPosition = -1
        private set

    val showInteger: MutableList<Int> = ArrayList()
    val hideInteger: MutableList<Int> = ArrayList()

    private var seekListener: OnSeekToProgressListener? = null
    private var scrollListener: ScrollToRecListener? = null
    private var addListener: AddRecInfoListener? = null
    private var addMusicFinishListener: AddMusicFinishListener? = null
    private var recording = false
    private var recordIndex = -1

    private val framePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val emptyPaint = Paint().apply { color = Color.DKGRAY }
    private val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(160, 255, 64, 129) }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 64, 129) }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val playheadPaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 2f * density
    }
    private val src = Rect()
    private val dst = RectF()

    fun setOnSeekToProgressListener(listener: OnSeekToProgressListener?) {
        seekListener = listener
    }

    fun setScrollToRecListener(listener: ScrollToRecListener?) {
        scrollListener = listener
    }

    fun setAddRecInfoListener(listener: AddRecInfoListener?) {
        addListener = listener
    }

    fun setOnAddMusicFinishListener(listener: AddMusicFinishListener?) {
        addMusicFinishListener = listener
    }

    fun setTotalTime(totalTime: Long) {
        this.totalTime = maxOf(totalTime, 0L)
        invalidate()
    }

    /** The thumbnail of one second of the timeline. */
    fun setFrameBitmap(second: Int, bitmap: Bitmap?) {
        frames.put(second, bitmap)
        invalidate()
    }

    /**
     * Moves the playhead to [progress] ms without reporting a seek. While recording, the recorded
     * rect follows the playhead up to the start of the next rect; reaching it ends the recording.
     */
    fun scrollToProgress(progress: Int) {
        starTime = clampTime(progress.toLong())
        if (recording && recordIndex in rects.indices) {
            val rect = rects[recordIndex]
            val next = rects.filter { it !== rect && it[0] >= rect[0] }.minOfOrNull { it[0] }
            rect[1] = maxOf(rect[0], if (next != null) minOf(starTime, next) else starTime)
            if (next != null && starTime >= next) {
                recording = false
                addMusicFinishListener?.onAddMusicFinish(true)
            }
            changed(false)
            return
        }
        changed(true)
    }

    /** Starts a recorded rect at the playhead; it grows with the playhead until [endRecord]. */
    fun startRecord() {
        rects.add(longArrayOf(starTime, starTime))
        recordIndex = rects.size - 1
        currentRectPosition = -1
        recording = true
        changed(false)
    }

    fun endRecord() {
        recording = false
    }

    /** recording: whether the recorded rect still grows; selectRecorded selects the rect just recorded. */
    fun setRecordState(recording: Boolean, selectRecorded: Boolean) {
        this.recording = recording
        currentRectPosition = if (selectRecorded && recordIndex in rects.indices) recordIndex else -1
        changed(true)
    }

    /** A new rect of [duration] ms from the playhead (cut at the end of the timeline); it becomes the selected one. */
    fun addRect(duration: Long) {
        val start = starTime
        var end = start + maxOf(duration, 0L)
        if (totalTime > 0L && end > totalTime) end = totalTime
        rects.add(longArrayOf(start, end))
        currentRectPosition = rects.size - 1
        addListener?.onAddRecInfo(currentRectPosition, start, end)
        changed(true)
    }

    /** Puts back a saved rect (not selected). */
    fun restoreRect(start: Long, end: Long) {
        rects.add(longArrayOf(start, maxOf(start, end)))
        changed(false)
    }

    fun removeRect(index: Int) {
        if (index !in rects.indices) return
        rects.removeAt(index)
        currentRectPosition = when {
            currentRectPosition == index -> -1
            currentRectPosition > index -> currentRectPosition - 1
            else -> currentRectPosition
        }
        recordIndex = when {
            recordIndex == index -> -1
            recordIndex > index -> recordIndex - 1
            else -> recordIndex
        }
        changed(true)
    }

    /** Selects the rect at [index]; notify reports the selection to the scroll listener. */
    fun selectRect(index: Int, notify: Boolean) {
        currentRectPosition = if (index in rects.indices) index else -1
        changed(notify)
    }

    fun setRectTime(index: Int, start: Long, end: Long) {
        if (index !in rects.indices) return
        rects[index][0] = start
        rects[index][1] = maxOf(start, end)
        changed(false)
    }

    fun getRectStartTime(index: Int): Long = if (index in rects.indices) rects[index][0] else 0L

    fun getRectEndTime(index: Int): Long = if (index in rects.indices) rects[index][1] else 0L

    private fun clampTime(time: Long): Long = if (totalTime > 0L) time.coerceIn(0L, totalTime) else maxOf(time, 0L)

    /** Recomputes which rects contain the playhead and redraws; notify tells the scroll listener. */
    private fun changed(notify: Boolean) {
        showInteger.clear()
        hideInteger.clear()
        for (i in rects.indices) {
            if (starTime >= rects[i][0] && starTime <= rects[i][1]) showInteger.add(i) else hideInteger.add(i)
        }
        invalidate()
        if (notify) {
            val position = currentRectPosition
            scrollListener?.onScrollToRec(position >= 0 && showInteger.contains(position), position)
        }
    }

    private fun xOf(time: Long): Float = width / 2f + (time - starTime) * pxPerMs

    private fun timeOf(x: Float): Long = starTime + ((x - width / 2f) / pxPerMs).toLong()

    private fun stripBottom(): Float = height * 0.6f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val strip = stripBottom()
        val seconds = ((totalTime + 999) / 1000).toInt()
        for (s in 0 until seconds) {
            val left = xOf(s * 1000L)
            val right = minOf(xOf((s + 1) * 1000L), xOf(totalTime))
            if (right < 0f || left > width) continue
            dst.set(left, 0f, right, strip)
            val bitmap = frames[s]
            if (bitmap != null && !bitmap.isRecycled) {
                // Centre-crop the thumbnail into its cell.
                val cellRatio = dst.width() / dst.height()
                val bw = bitmap.width
                val bh = bitmap.height
                if (bw.toFloat() / bh > cellRatio) {
                    val w = (bh * cellRatio).toInt()
                    src.set((bw - w) / 2, 0, (bw + w) / 2, bh)
                } else {
                    val h = (bw / cellRatio).toInt()
                    src.set(0, (bh - h) / 2, bw, (bh + h) / 2)
                }
                canvas.drawBitmap(bitmap, src, dst, framePaint)
            } else {
                canvas.drawRect(dst, emptyPaint)
            }
        }
        val top = strip + 4f * density
        for (i in rects.indices) {
            val left = xOf(rects[i][0])
            val right = xOf(rects[i][1])
            dst.set(left, top, right, height.toFloat())
            canvas.drawRoundRect(dst, 4f * density, 4f * density, if (i == currentRectPosition) selectedPaint else rectPaint)
            if (i == currentRectPosition) {
                canvas.drawRect(left, top, left + handleWidth, height.toFloat(), handlePaint)
                canvas.drawRect(right - handleWidth, top, right, height.toFloat(), handlePaint)
            }
        }
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), playheadPaint)
    }

    /** 0 scroll, 1 left end, 2 right end, 3 whole rect. */
    private var dragMode = 0
    private var downX = 0f
    private var downTime = 0L
    private var downRect = longArrayOf(0L, 0L)
    private var moved = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                seekListener?.onTouchStart()
                downX = event.x
                downTime = starTime
                moved = false
                dragMode = 0
                val selected = currentRectPosition
                if (selected in rects.indices && event.y > stripBottom()) {
                    val left = xOf(rects[selected][0])
                    val right = xOf(rects[selected][1])
                    downRect = rects[selected].copyOf()
                    dragMode = when {
                        abs(event.x - left) <= handleWidth * 1.5f -> 1
                        abs(event.x - right) <= handleWidth * 1.5f -> 2
                        event.x in left..right -> 3
                        else -> 0
                    }
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                if (!moved && abs(dx) < touchSlop) return true
                moved = true
                val dt = (dx / pxPerMs).toLong()
                val index = currentRectPosition
                when (dragMode) {
                    0 -> {
                        starTime = clampTime(downTime - dt)
                        seekListener?.onSeeking(starTime)
                        changed(true)
                    }
                    1 -> {
                        rects[index][0] = clampTime(downRect[0] + dt).coerceAtMost(rects[index][1])
                        seekListener?.onRectRangeChanged(index, rects[index][0], rects[index][1])
                        changed(true)
                    }
                    2 -> {
                        rects[index][1] = clampTime(downRect[1] + dt).coerceAtLeast(rects[index][0])
                        seekListener?.onRectRangeChanged(index, rects[index][0], rects[index][1])
                        changed(true)
                    }
                    3 -> {
                        val length = downRect[1] - downRect[0]
                        var start = maxOf(downRect[0] + dt, 0L)
                        if (totalTime > 0L && start + length > totalTime) start = maxOf(totalTime - length, 0L)
                        rects[index][0] = start
                        rects[index][1] = start + length
                        seekListener?.onRectMoved(index, start)
                        changed(true)
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!moved && event.actionMasked == MotionEvent.ACTION_UP && event.y > stripBottom()) {
                    // A tap in the rect lane selects the rect under it (the last drawn wins).
                    val time = timeOf(event.x)
                    var hit = -1
                    for (i in rects.indices) {
                        if (time >= rects[i][0] && time <= rects[i][1]) hit = i
                    }
                    currentRectPosition = hit
                    changed(true)
                } else if (moved && dragMode == 0) {
                    seekListener?.onSeekTo(starTime)
                }
                dragMode = 0
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
