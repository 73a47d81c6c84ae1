/*
 * Builds a vertical page holding a single size bar. Each move of the bar posts a PenSizeEvent for
 * DoodlePen.ERASER on AppBus.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.PenSizeEvent
import com.prisario.videoeditor.view.doodle.DoodlePen

/**
 * The doodle screen's eraser page: the eraser's size, posted on AppBus.
 */
class DoodleEraserFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = doodlePage(inflater)
        // The scale runs from 0.1 to 3 in steps of 0.1; for example, progress 0 gives 0.1 and
        // progress 25 gives 2.5.
        root.addView(doodleSizeBar(inflater) { AppBus.getInstance().post(PenSizeEvent(DoodlePen.ERASER, it)) })
        return root
    }
}
