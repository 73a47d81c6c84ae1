package com.prisario.videoeditor.view.seekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The text size slider of the size panel: it reports each size picked (its progress, 1 to
 * [MAX_SIZE]), with the start and end of a drag.
 */
class TextSizePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    interface OnTextSizeChangeListener {
        fun onStartChange()
        fun onStopChange()
        fun onTextSizeChanged(size: Float)
    }

    private var listener: OnTextSizeChangeListener? = null

    init {
        max = MAX_SIZE
        progress = DEFAULT_SIZE
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) listener?.onTextSizeChanged(progress.coerceAtLeast(1).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener?.onStartChange()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener?.onStopChange()
            }
        })
    }

    fun setTextSizeChangeListener(listener: OnTextSizeChangeListener?) {
        this.listener = listener
    }

    companion object {
        const val MAX_SIZE = 100
        /** The text sticker's own starting size (TextSticker.DEFAULT_ZOOM_VALUE). */
        const val DEFAULT_SIZE = 20
    }
}
