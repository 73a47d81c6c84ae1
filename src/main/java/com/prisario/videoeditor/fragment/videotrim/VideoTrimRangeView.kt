/*
 * Shows a clip's span on a track that is inset one handle width from each padded edge. Thumbnails
 * are stretched evenly across the track, and either the span (cutMode) or everything outside it is
 * shaded. The span is framed by two handles that sit just outside its edges. A touch-down picks
 * the nearer handle, moves drag it while keeping at least minSpanMs between start and end, and the
 * listener hears the start, every move and the end. xOf and timeAt convert between time and x for
 * both drawing and touch. Until setRange gives a positive total, spans clamp to 0..0 and touches
 * are refused.
 */
package com.prisario.videoeditor.fragment.videotrim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The timeline of the trim and cut pages: frame thumbnails across the clip, two handles that mark
 * a span, and the playback position. In keep mode the span is what stays (outside is shaded); in
 * cut mode the span is what is removed (inside is shaded). Times are milliseconds.
 */
class VideoTrimRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface Listener {
        /** A handle drag started. */
        fun onDragStart()

        /** A handle moved to time; left tells which one. */
        fun onHandleMoved(left: Boolean, time: Int)

        /** The drag ended with the span start..end. */
        fun onDragEnd(start: Int, end: Int)
    }

    private val density = resources.displayMetrics.density
    /**
     * Because the handles are drawn outside the span, left() and right() inset the track by this
     * width, so it is the padded width less 24dp.
     */
    private val handleWidth = 12 * density
    private val minSpanMs = 100
    private val thumbPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val trackPaint = Paint().apply { color = 0xFF333333.toInt() }
    private val shadePaint = Paint().apply { color = 0xAA000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.WHITE
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
    }

    var listener: Listener? = null
    var cutMode = false
        set(value) {
            field = value
            invalidate()
        }

    var total = 0
        private set
    var start = 0
        private set
    var end = 0
        private set
    private var progress = -1
    private var thumbnails: List<Bitmap> = emptyList()
    /**
     * Which handle the current gesture moves; set on touch-down, cleared on up or cancel.
     */
    private var dragging = 0 // 0 none, 1 left, 2 right

    fun setThumbnails(bitmaps: List<Bitmap>) {
        thumbnails = bitmaps
        invalidate()
    }

    /** Sets the clip length and the span, keeping the span inside the clip. */
    fun setRange(start: Int, end: Int, total: Int) {
        this.total = max(0, total)
        setSpan(start, end)
    }

    fun setSpan(start: Int, end: Int) {
        // End is clamped to start..total, so setSpan(500, 200) with total 1000 gives 500..500.
        // minSpanMs is not applied here, only while dragging.
        val s = start.coerceIn(0, total)
        val e = end.coerceIn(s, total)
        this.start = s
        this.end = e
        invalidate()
    }

    fun setProgress(time: Int) {
        progress = time
        invalidate()
    }

    private fun left(): Float = paddingLeft + handleWidth
    private fun right(): Float = width - paddingRight - handleWidth
    /**
     * For example, with left 40, right 440 and total 2000, time 500 maps to 40 + 400 * 500 / 2000
     * = 140.
     */
    private fun xOf(time: Int): Float =
        if (total <= 0) left() else left() + (right() - left()) * time / total

    /**
     * This inverts xOf, so x 140 in that example gives f 0.25 and time 500. Touches past either
     * end clamp to 0 or total, and the result is truncated down.
     */
    private fun timeAt(x: Float): Int {
        if (total <= 0 || right() <= left()) return 0
        val f = ((x - left()) / (right() - left())).coerceIn(0f, 1f)
        return (total * f).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val l = left()
        val r = right()
        canvas.drawRect(l, top, r, bottom, trackPaint)
        if (thumbnails.isNotEmpty() && r > l) {
            // Each bitmap gets an equal slice of the track. Recycled ones are skipped, which
            // leaves the track colour showing.
            val w = (r - l) / thumbnails.size
            thumbnails.forEachIndexed { i, bitmap ->
                if (!bitmap.isRecycled) {
                    canvas.drawBitmap(bitmap, null, RectF(l + i * w, top, l + (i + 1) * w, bottom), thumbPaint)
                }
            }
        }
        val xs = xOf(start)
        val xe = xOf(end)
        if (cutMode) {
            canvas.drawRect(xs, top, xe, bottom, shadePaint)
        } else {
            canvas.drawRect(l, top, xs, bottom, shadePaint)
            canvas.drawRect(xe, top, r, bottom, shadePaint)
        }
        canvas.drawRect(xs, top, xe, bottom, framePaint)
        // The handles lie outside xs..xe, so they never cover the thumbnails inside the span.
        canvas.drawRect(xs - handleWidth, top, xs, bottom, handlePaint)
        canvas.drawRect(xe, top, xe + handleWidth, bottom, handlePaint)
        if (progress >= 0) {
            // A time beyond total is drawn at the right edge. The initial -1 hides the line.
            val xp = xOf(progress.coerceIn(0, total))
            canvas.drawLine(xp, top, xp, bottom, progressPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || total <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Distances are measured to each handle's centre, half a width outside the span
                // edge. A tie goes to the left handle, so when start equals end a touch at xs
                // grabs the left one.
                val ds = abs(event.x - (xOf(start) - handleWidth / 2))
                val de = abs(event.x - (xOf(end) + handleWidth / 2))
                val slop = 2 * handleWidth
                dragging = when {
                    ds <= slop && ds <= de -> 1
                    de <= slop -> 2
                    else -> 0
                }
                // Returning false on down means no further events of this gesture arrive here, so
                // taps away from the handles reach the parent.
                if (dragging == 0) return false
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onDragStart()
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == 0) return false
                val t = timeAt(event.x)
                if (dragging == 1) {
                    // The left handle stops minSpanMs before end: with end 300, dragging to 280
                    // gives 200. When end is below 100, the floor of 0 allows a shorter span.
                    start = min(t, max(0, end - minSpanMs))
                    listener?.onHandleMoved(true, start)
                } else {
                    // The right handle stops minSpanMs after start, capped at total: with start
                    // 200, dragging to 250 gives 300.
                    end = max(t, min(total, start + minSpanMs))
                    listener?.onHandleMoved(false, end)
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging == 0) return false
                // The state is cleared before the listener runs, so onDragEnd reports the final
                // start and end.
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onDragEnd(start, end)
            }
        }
        return true
    }

    /** The trim and cut pages' layout: a line for the times above this bar. */
    fun inPanel(): LinearLayout {
        // This view is added as the panel's second child, under a centred TextView at index 0 that
        // the caller must look up. A view can have only one parent, so this fails if the view is
        // already attached.
        val pad = (16 * density).toInt()
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(pad, pad, pad, pad)
        }
        panel.addView(TextView(context).apply { gravity = Gravity.CENTER },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        panel.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (56 * density).toInt()).apply {
            topMargin = (12 * density).toInt()
        })
        return panel
    }
}
