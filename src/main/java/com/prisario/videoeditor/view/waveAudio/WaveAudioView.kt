/*
 * Draws one audio track as a waveform with a cut range, and turns touches into handle drags or
 * seeks. Milliseconds map to pixels through xOf and msOf, which keep a handle-wide margin at each
 * side of the view. totalMs, leftMs, rightMs and progressMs are shared by the setters, onDraw and
 * onTouchEvent. setRange must run first, because the other setters clamp to totalMs, and with
 * totalMs at 0 nothing but a flat line is drawn and touches are ignored. loadWave decodes peaks
 * off the main thread and replaces the array when the decode is done.
 */
package com.prisario.videoeditor.view.waveAudio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Waveform of one track with a cut range. The whole width stands for [0, total] ms; the left and
 * right handles mark the cut start and end, and a line marks the play position. Dragging a handle
 * reports onLeftChanged/onRightChanged; dragging elsewhere seeks (onSeek while moving, onSeekTo on
 * release); every touch starts with onTouchDown and a handle drag ends with onTouchUp.
 */
class WaveAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Every Long argument is a time in ms on the track.
     */
    interface SeekListener {
        fun onSeekTo(p0: Long)
        fun onRightChanged(p0: Long)
        fun onLeftChanged(p0: Long)
        fun onTouchDown()
        fun onSeek(p0: Long)
        fun onTouchUp(p0: Boolean)
    }

    private var listener: SeekListener? = null
    /**
     * When set through bindScope, this scope is used instead of the owner's lifecycleScope.
     */
    private var scope: CoroutineScope? = null
    private var loadJob: Job? = null

    private var totalMs = 0L
    private var leftMs = 0L
    private var rightMs = 0L
    private var progressMs = 0L
    private var peaks = FloatArray(0)

    private val density = resources.displayMetrics.density
    /**
     * At density 3 each handle is 36 px wide, and so is each side margin.
     */
    private val handleWidth = 12f * density
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 64, 129) }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.YELLOW
        strokeWidth = 2f * density
    }

    /** 0 none, 1 left handle, 2 right handle, 3 seeking. */
    private var dragging = 0
    /**
     * Cleared on each ACTION_DOWN, so onTouchUp reports whether this one gesture changed a handle.
     */
    private var handleMoved = false

    fun setOnSeekToProgressListener(listener: SeekListener?) {
        this.listener = listener
    }

    /** The scope in which waveforms are decoded; its cancellation stops a running load. */
    fun bindScope(scope: CoroutineScope) {
        this.scope = scope
    }

    /** Sets the cut range and the track length, all in ms; the play position goes to the start. */
    fun setRange(start: Long, end: Long, total: Long) {
        // A negative total becomes 0. An end of 0 or less means "to the track end": setRange(1000,
        // 0, 5000) gives the range 1000–5000 with the play position at 1000.
        totalMs = maxOf(total, 0L)
        leftMs = start.coerceIn(0L, totalMs)
        rightMs = (if (end <= 0L) totalMs else end).coerceIn(leftMs, totalMs)
        progressMs = leftMs
        invalidate()
    }

    fun setCutRange(start: Long, end: Long) {
        leftMs = start.coerceIn(0L, totalMs)
        rightMs = end.coerceIn(leftMs, totalMs)
        invalidate()
    }

    fun setCurLeftX(ms: Int) {
        // Clamped to the right handle, not to totalMs. The play position is not pulled into the
        // new range.
        leftMs = ms.toLong().coerceIn(0L, rightMs)
        invalidate()
    }

    fun setCurRightX(ms: Int) {
        rightMs = ms.toLong().coerceIn(leftMs, totalMs)
        invalidate()
    }

    fun setProgress(ms: Int) {
        // Clamped only to the whole track, unlike seek, which keeps touches inside the cut range.
        progressMs = ms.toLong().coerceIn(0L, totalMs)
        invalidate()
    }

    /** Decodes the track's peaks in the background and draws them when ready. */
    fun loadWave(owner: LifecycleOwner, path: String?) {
        // Cancels an earlier decode so that its result cannot replace the new track's peaks.
        // Clearing the peaks shows the flat line until the new result arrives.
        loadJob?.cancel()
        peaks = FloatArray(0)
        invalidate()
        if (path.isNullOrEmpty()) return
        // About one bar per 3 dp of the wider of view and screen. Before layout the width is 0, so
        // a 1080 px screen at density 3 gives 1080 / 9 = 120 buckets.
        val buckets = maxOf(1, (maxOf(width, resources.displayMetrics.widthPixels) / (3 * density)).toInt())
        loadJob = (scope ?: owner.lifecycleScope).launch {
            // The decode runs on the IO dispatcher. The result is assigned back in the launching
            // scope's context, where invalidate is called.
            val result = withContext(Dispatchers.IO) { WaveformDecoder.decodePeaks(path, buckets) }
            peaks = result
            invalidate()
        }
    }

    /** Back to the empty state: no track, no wave. */
    fun reset() {
        loadJob?.cancel()
        loadJob = null
        peaks = FloatArray(0)
        totalMs = 0L
        leftMs = 0L
        rightMs = 0L
        progressMs = 0L
        dragging = 0
        invalidate()
    }

    /**
     * The track fills the width minus both margins. With width 1000, handles of 36 and a total of
     * 10000, 2500 ms maps to 36 + 928 × 0.25 = 268; msOf(268) maps back to 2500.
     */
    private fun xOf(ms: Long): Float {
        val usable = width - 2 * handleWidth
        if (totalMs <= 0L || usable <= 0f) return handleWidth
        return handleWidth + usable * ms / totalMs
    }

    private fun msOf(x: Float): Long {
        val usable = width - 2 * handleWidth
        if (totalMs <= 0L || usable <= 0f) return 0L
        return (((x - handleWidth) / usable) * totalMs).toLong().coerceIn(0L, totalMs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val mid = h / 2
        val left = xOf(leftMs)
        val right = xOf(rightMs)
        val usable = width - 2 * handleWidth
        if (peaks.isEmpty()) {
            canvas.drawRect(handleWidth, mid - density / 2, width - handleWidth, mid + density / 2, wavePaint)
        } else {
            val step = usable / peaks.size
            for (i in peaks.indices) {
                val x = handleWidth + i * step
                val amp = maxOf(peaks[i] * (h / 2 - density), density / 2)
                val paint = if (x in left..right) selectedPaint else wavePaint
                // Each bar is one step wide minus a density gap, but never narrower than one
                // density.
                canvas.drawRect(x, mid - amp, x + maxOf(step - density, density), mid + amp, paint)
            }
        }
        if (totalMs > 0L) {
            // The left handle sits just left of its time and the right handle just right of its
            // time, so at 0 ms and at totalMs they fill the side margins.
            canvas.drawRect(left - handleWidth, 0f, left, h, handlePaint)
            canvas.drawRect(right, 0f, right + handleWidth, h, handlePaint)
            val p = xOf(progressMs)
            canvas.drawLine(p, 0f, p, h, progressPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (totalMs <= 0L) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onTouchDown()
                handleMoved = false
                val x = event.x
                dragging = when {
                    // The hit zone is 1.5 handle widths on each side of the handle's centre. Left
                    // is tested first, so it wins where the two zones overlap.
                    abs(x - (xOf(leftMs) - handleWidth / 2)) <= handleWidth * 1.5f -> 1
                    abs(x - (xOf(rightMs) + handleWidth / 2)) <= handleWidth * 1.5f -> 2
                    else -> 3
                }
                if (dragging == 3) seek(x)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                when (dragging) {
                    1 -> {
                        // Adding half a handle turns the finger's position on the handle centre
                        // back into the handle's edge, so the handle does not jump on the first
                        // move. The left handle cannot pass the right one.
                        val ms = msOf(x + handleWidth / 2).coerceAtMost(rightMs)
                        if (ms != leftMs) {
                            leftMs = ms
                            handleMoved = true
                            listener?.onLeftChanged(ms)
                            invalidate()
                        }
                    }
                    2 -> {
                        val ms = msOf(x - handleWidth / 2).coerceAtLeast(leftMs)
                        if (ms != rightMs) {
                            rightMs = ms
                            handleMoved = true
                            listener?.onRightChanged(ms)
                            invalidate()
                        }
                    }
                    3 -> seek(x)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A cancel ends the gesture like a lift. A seek reports its final position; a
                // handle touch reports onTouchUp, with false if the handle never moved.
                if (dragging == 3) {
                    listener?.onSeekTo(progressMs)
                } else {
                    listener?.onTouchUp(handleMoved)
                }
                dragging = 0
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun seek(x: Float) {
        // Seeking is held inside the cut range, so a touch beyond a handle stops at that handle's
        // time.
        progressMs = msOf(x).coerceIn(leftMs, rightMs)
        listener?.onSeek(progressMs)
        invalidate()
    }
}
