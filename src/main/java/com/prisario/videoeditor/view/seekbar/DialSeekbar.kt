package com.prisario.videoeditor.view.seekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar with one step per title (the export popup's frame-rate dial). A position is selected
 * when the finger leaves the bar.
 */
class DialSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    interface OnDialChangeListener {
        fun onSelected(seekBar: SeekBar, position: Int)
        fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: SeekBar)
    }

    private var titles: Array<String> = emptyArray()

    fun setTitles(titles: Array<String>) {
        this.titles = titles
        max = (titles.size - 1).coerceAtLeast(0)
    }

    fun setSelectedIndex(index: Int) {
        progress = index
        contentDescription = titles.getOrNull(index)
    }

    fun setOnSeekBarChangeListener(listener: OnDialChangeListener) {
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                contentDescription = titles.getOrNull(progress)
                listener.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = listener.onStartTrackingTouch(seekBar)

            override fun onStopTrackingTouch(seekBar: SeekBar) = listener.onSelected(seekBar, seekBar.progress)
        })
    }
}
