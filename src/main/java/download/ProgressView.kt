/*
 * Keeps a ring indicator in step with one download: setState shows or hides the view and decides
 * whether onDraw adds the white progress arc, while the progress setter clamps the fraction and
 * redraws.
 */
package download

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A material's download indicator: state 0 (not downloaded) and 3 (done) hide it, 1 (waiting)
 * shows an empty ring, 2 (downloading) fills the ring by progress (0..1).
 */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var state = 0
        private set

    var progress = 0f
        set(value) {
            // Out-of-range values are clamped, so 1.4 draws a full ring and -0.2 draws no arc.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }
    private val oval = RectF()

    fun setState(state: Int) {
        this.state = state
        visibility = if (state == 1 || state == 2) VISIBLE else GONE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A stroke is centred on the oval's edge, so insetting by its width keeps the ring inside
        // the view.
        val inset = paint.strokeWidth
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.GRAY
        canvas.drawOval(oval, paint)
        if (state == 2) {
            paint.color = Color.WHITE
            // The sweep starts at the top and runs clockwise, so a progress of 0.25 draws 90
            // degrees, a quarter ring.
            canvas.drawArc(oval, -90f, 360f * progress, false, paint)
        }
    }
}
