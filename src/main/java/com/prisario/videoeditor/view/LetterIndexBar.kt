package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Vertical bar of index letters beside a list sorted by name (A..Z, then '#' for titles that do
 * not start with a letter; the other way round for a reversed sort). Touching or dragging over it
 * reports the letter under the finger and shows it in the overlay text view; setCurrentLetter
 * marks the letter of the first visible row.
 */
class LetterIndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(letter: Char)
    }

    private var letters: CharArray = LETTERS
    private var current = ' '
    private var touched = -1
    private var overlay: TextView? = null
    private var listener: OnTouchingLetterChangedListener? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11f * resources.displayMetrics.scaledDensity
    }

    fun setTextView(textView: TextView?) {
        overlay = textView
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    /** Puts the letters in list order: reversed for a descending sort. */
    fun setIndexText(reverse: Boolean) {
        letters = if (reverse) LETTERS.reversedArray() else LETTERS
        invalidate()
    }

    fun setCurrentLetter(letter: Char) {
        if (current != letter) {
            current = letter
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        val cell = height.toFloat() / letters.size
        for (i in letters.indices) {
            val highlighted = i == touched || letters[i] == current
            paint.color = if (highlighted) Color.rgb(255, 64, 129) else Color.LTGRAY
            paint.typeface = if (highlighted) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            val y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letters[i].toString(), width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                if (index != touched) {
                    touched = index
                    val letter = letters[index]
                    listener?.onTouchingLetterChanged(letter)
                    overlay?.let {
                        it.text = letter.toString()
                        it.visibility = VISIBLE
                    }
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touched = -1
                overlay?.visibility = GONE
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private companion object {
        val LETTERS: CharArray = (('A'..'Z') + '#').toCharArray()
    }
}
