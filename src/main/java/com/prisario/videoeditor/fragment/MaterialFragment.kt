/*
 * Builds the material page in code: a row with one 40dp picture per group of
 * StickerResources.getMaterialResources(), then a size bar. Taps and size bar changes are only
 * passed on to the listener set through setOnMaterialListener, and the fragment keeps no selection
 * of its own.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.utils.StickerResources

/**
 * The doodle screen's material page: one item per group of StickerResources.getMaterialResources()
 * (shown by its first picture), and the scale of the stamped pictures.
 */
class MaterialFragment : Fragment() {

    interface OnMaterialListener {
        fun onMaterialSelected(index: Int)
        fun onScaleChanged(scale: Float)
    }

    private var listener: OnMaterialListener? = null

    fun setOnMaterialListener(listener: OnMaterialListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = doodlePage(inflater)
        val row = LinearLayout(inflater.context)
        // 40dp in pixels. At a density of 2.0, each item is 80 px square with a 20 px gap after
        // it.
        val side = (40 * resources.displayMetrics.density).toInt()
        StickerResources.getMaterialResources().forEachIndexed { i, group ->
            val item = ImageView(inflater.context)
            item.scaleType = ImageView.ScaleType.FIT_CENTER
            // Each group needs at least one picture, because its first picture becomes the item's
            // image.
            item.setImageResource(group[0])
            item.setOnClickListener { listener?.onMaterialSelected(i) }
            row.addView(item, LinearLayout.LayoutParams(side, side).apply { marginEnd = side / 4 })
        }
        root.addView(row)
        root.addView(doodleSizeBar(inflater) { listener?.onScaleChanged(it) })
        return root
    }
}
