/*
 * Builds the mosaic page in code: a row with two text items and then one picture per mosaic
 * resource, followed by a size bar. The chosen position is held in selected. A tap stores it, dims
 * the other items through refreshSelection and then tells the listener. setSelectedPosition only
 * stores a position, which appears once refreshSelection runs or the view is made.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.utils.StickerResources
import video.maker.photo.music.slideshow.R

/**
 * The doodle screen's mosaic page: item 0 paints a pixelated copy of the picture, 1 a blurred
 * copy, the others one of StickerResources.getMosaicResources(); below them the mosaic's size.
 */
class MosaicFragment : Fragment() {

    interface OnMosaicListener {
        fun onMosaicSelected(index: Int)
        fun onSizeChanged(size: Float)
    }

    private var listener: OnMosaicListener? = null
    private var selected = 0
    /**
     * The row of items. It stays null until onCreateView has run, and refreshSelection does
     * nothing while it is null.
     */
    private var items: LinearLayout? = null

    fun setOnMosaicListener(listener: OnMosaicListener?) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) {
        selected = position
    }

    /** Marks the selected item (the others are dimmed). */
    fun refreshSelection() {
        val row = items ?: return
        for (i in 0 until row.childCount) row.getChildAt(i).alpha = if (i == selected) 1f else 0.5f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = doodlePage(inflater)
        val row = LinearLayout(inflater.context)
        val side = (40 * resources.displayMetrics.density).toInt()
        // Item positions run from 0 to count - 1. With three mosaic resources, count is 5 and item
        // 4 shows resource 2 (i - 2).
        val count = 2 + StickerResources.getMosaicResources().size
        for (i in 0 until count) {
            val item: View = if (i < 2) {
                TextView(inflater.context).apply {
                    setText(if (i == 0) R.string.i14d_pixel else R.string.i14d_blur)
                    setTextColor(resources.getColor(R.color.white))
                }
            } else {
                ImageView(inflater.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageResource(StickerResources.getMosaicResources()[i - 2])
                }
            }
            item.setOnClickListener {
                selected = i
                refreshSelection()
                // The listener gets the row position, so picture items arrive as 2 and up rather
                // than as resource indices.
                listener?.onMosaicSelected(i)
            }
            row.addView(item, LinearLayout.LayoutParams(side, side).apply { marginEnd = side / 4 })
        }
        items = row
        // Applies a position that was set before the view existed.
        refreshSelection()
        root.addView(row)
        root.addView(doodleSizeBar(inflater) { listener?.onSizeChanged(it) })
        return root
    }
}
