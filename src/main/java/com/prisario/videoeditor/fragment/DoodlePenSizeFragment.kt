package com.prisario.videoeditor.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ColorEvent
import com.prisario.videoeditor.Event.PenSizeEvent
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.doodle.DoodlePen

/**
 * The doodle screen's pen page: a row of colours (the pick is kept as "doodle_color") and the
 * pen's size, both posted on AppBus.
 */
class DoodlePenSizeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = doodlePage(inflater)
        val row = LinearLayout(inflater.context)
        val side = (32 * resources.displayMetrics.density).toInt()
        for (color in COLORS) {
            val swatch = View(inflater.context)
            swatch.setBackgroundColor(color)
            swatch.setOnClickListener {
                SharedPreferencesUtil.putInt("doodle_color", color)
                AppBus.getInstance().post(ColorEvent(color))
            }
            row.addView(swatch, LinearLayout.LayoutParams(side, side).apply { marginEnd = side / 4 })
        }
        root.addView(row)
        root.addView(doodleSizeBar(inflater) { AppBus.getInstance().post(PenSizeEvent(DoodlePen.BRUSH, it)) })
        return root
    }

    private companion object {
        val COLORS = intArrayOf(Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA)
    }
}

/** A page of the doodle screen: its items one under the other. */
internal fun doodlePage(inflater: LayoutInflater): LinearLayout {
    val root = LinearLayout(inflater.context)
    root.orientation = LinearLayout.VERTICAL
    val pad = (12 * inflater.context.resources.displayMetrics.density).toInt()
    root.setPadding(pad, pad, pad, pad)
    return root
}

/** A size bar from 0.1 to 3 times the base size, starting at 1; each move reports the scale. */
internal fun doodleSizeBar(inflater: LayoutInflater, onScale: (Float) -> Unit): SeekBar {
    val bar = SeekBar(inflater.context)
    bar.max = 30
    bar.progress = 10
    bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            onScale(maxOf(progress, 1) / 10f)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
    return bar
}
