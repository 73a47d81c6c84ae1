package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import video.maker.photo.music.slideshow.R

/**
 * One row of EditItemSeekBarGroup: a timeline of [totalTime] ms on which one second takes
 * [bitmapWidth] px, the width of one thumbnail. The row that is the [bitmapWidthProvider] shows
 * square thumbnails, so its height is that width. [priority] orders the item rows of a group.
 */
class EditItemSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Reports where the user moved the timeline to. */
    interface OnSeekToProgressListener {
        fun onSeekTo(duration: Long)
    }

    var priority = 0
    var bitmapWidthProvider = false
    var bitmapWidth = 0
        set(value) {
            field = value
            invalidate()
        }
    var totalTime = 0L
        set(value) {
            field = value
            invalidate()
        }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, R.color.text_color_alpha1a, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (bitmapWidthProvider) bitmapWidth = measuredHeight
    }

    /** The track, as long as the timeline: 2.5 s at 40 px a second gives 100 px. */
    override fun onDraw(canvas: Canvas) {
        val length = totalTime * bitmapWidth / 1000f
        canvas.drawRect(0f, height * 0.25f, minOf(length, width.toFloat()), height * 0.75f, trackPaint)
    }
}
