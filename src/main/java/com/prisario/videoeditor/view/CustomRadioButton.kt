/*
 * Moves a radio button's left compound drawable before each draw so that, when gravity is exactly
 * CENTER, the icon sits next to the centred text rather than at the left edge. Without a left
 * drawable the button draws normally.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatRadioButton
import com.prisario.videoeditor.utils.DensityUtils as DensityUtil

/**
 * RadioButton 的 icon 与 文字之间有间距, 根据文字的宽度调整控制图标的偏移
 * */
class CustomRadioButton : AppCompatRadioButton {
    val _2DP = DensityUtil.dp2px(2F)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables.get(0)
        when {
            drawableLeft != null -> {
                var textWidth = 0
                // Only the plain CENTER value matches; with any other gravity the offset stays 0.
                if (gravity == Gravity.CENTER) {
                    val width = width
                    val drawableWidth = drawableLeft.intrinsicWidth
                    // The offset is half the space left after the icon and the text, minus _2DP: a
                    // 300px view with a 40px icon and 100px of text gives 80 - _2DP.
                    textWidth = ((width - drawableWidth - paint.measureText(
                        text.toString()
                    )).toInt() / 2) - _2DP
                }
                drawableLeft.setBounds(textWidth, 0, textWidth + drawableLeft.intrinsicWidth, drawableLeft.intrinsicHeight)
            }
            else -> {
                super.onDraw(canvas)
                return
            }
        }
        super.onDraw(canvas)
    }
}
