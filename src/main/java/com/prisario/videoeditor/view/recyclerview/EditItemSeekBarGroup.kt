/*
 * Builds a vertical stack of EditItemSeekBar children sized by weights from a count attribute. The
 * last child measures a bitmap width, which onMeasure copies to every other bar after each layout
 * pass. setTotalTime pushes one duration to all bars.
 */
package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import app.ui.styles.StyleableIds
import video.maker.photo.music.slideshow.R

class EditItemSeekBarGroup(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Read from attribute index 0 of the styleable array, with 3 as the default.
     */
    var count: Int
    // 定义三个颜色值
    @ColorInt
    var stickerBgColor = ResourcesCompat.getColor(resources, R.color.rect_color_sticker_line, null)
    @ColorInt
    var textBgColor = ResourcesCompat.getColor(resources, R.color.rect_color_subtitle_line, null)
    @ColorInt
    var musicBgColor = ResourcesCompat.getColor(resources, R.color.rect_color_music_line, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    init {
        orientation = VERTICAL
        val array = context.obtainStyledAttributes(attrs, StyleableIds.EditItemSeekBarGroup)
        count = array.getInt(0, 3)
        // The typed array must be recycled once the value is read.
        array.recycle()

        // The weights sum to 1, because 2×count bars and one more bar take w each and the last bar
        // takes 2w. For count 3, w = 1/9, so seven bars get 1/9 and the last gets 2/9.
        val weight: Float = 1F / (count * 2 + 3)
        repeat(2) {
            repeat(count) {i->
                EditItemSeekBar(context).apply {
                    // Priorities count down within each pass, for example 2, 1, 0 for count 3, and
                    // both passes repeat the same sequence.
                    priority = count - i - 1
                    addView(this, LayoutParams(LayoutParams.MATCH_PARENT, 0).apply { this.weight = weight })
                }
            }
        }
        EditItemSeekBar(context).apply {
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, 0).apply { this.weight = weight })
        }
        // The last bar measures the bitmap width that the other bars reuse
        EditItemSeekBar(context).apply {
            bitmapWidthProvider = true
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, 0).apply { this.weight = 2f * weight })
        }
    }

    fun setOnSeekToProgressListener(onSeekToProgressListener: EditItemSeekBar.OnSeekToProgressListener) {
    }

    fun setTotalTime(totalTime: Long) {
        children.filterIsInstance<EditItemSeekBar>().forEach {
            it.totalTime = totalTime
        }
    }

    fun setCurrentSelect(position: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The last child is read after the super measure, so its width is current. With no
        // children, getChildAt(-1) returns null and the width falls back to 0.
        val bitmapWidth = (getChildAt(childCount - 1) as EditItemSeekBar?)?.bitmapWidth ?: 0
        // The provider bar is skipped so it does not overwrite its own measurement.
        children.filterIsInstance<EditItemSeekBar>().filter { !it.bitmapWidthProvider }.forEach {
            it.bitmapWidth = bitmapWidth
        }
    }

    companion object
}
