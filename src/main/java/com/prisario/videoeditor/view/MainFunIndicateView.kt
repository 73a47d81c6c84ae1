/*
 * Draws a bar of three equal cells, filling the cell at currentIdex with the selected paint and
 * the rest with the normal one. onSizeChanged sets the cell width, and setCurrentIndex moves the
 * highlight and redraws.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class MainFunIndicateView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    val count = 3
    var periodW = 0f
    lateinit var selectPaint: Paint
    lateinit var normalPaint: Paint

    init {
        selectPaint = Paint()
        selectPaint.color = Color.parseColor("#B8B8C4")
        selectPaint.isAntiAlias = true

        normalPaint = Paint()
        normalPaint.color = Color.parseColor("#C5C5CF")
        normalPaint.isAntiAlias = true
    }

    var currentIdex = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until count) {
            canvas.drawRect(i * periodW, 0f, (i + 1) * periodW, height.toFloat(), if (currentIdex == i) selectPaint else normalPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Integer division: a 1000px view gives 333px cells, leaving 1px on the right undrawn.
        periodW = (w / count).toFloat()
    }

    fun setCurrentIndex(index: Int) {
        // An index outside 0 until count highlights no cell.
        currentIdex = index
        invalidate()
    }
}
