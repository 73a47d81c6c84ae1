package com.prisario.videoeditor.fragment.editorviewpager

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.RatioAdapter
import com.prisario.videoeditor.base.BaseFragment
import resource.ResourcePaths

/**
 * The editor's canvas page: the frame ratios of the video in a [RatioAdapter] row. Theme projects
 * offer the ratios themes are made for; other projects all ratios. Picking one reports it to the
 * editor's [OnRatioSelectListener], which changes the preview and saves the choice.
 */
class SetRatioFragment : BaseFragment() {

    fun interface OnRatioSelectListener {
        fun onRatioSelected(type: RatioType?)
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: RatioAdapter? = null

    override fun createContentView(inflater: LayoutInflater): View {
        val ratio = ResourcePaths.ratioType ?: RatioType.NONE
        val ratioAdapter = adapter ?: RatioAdapter(inflater.context, ratio.getName()).also { adapter = it }
        if (!ratioAdapter.selectedRatio.hasObservers()) ratioAdapter.selectedRatio.observe(this) { type ->
            ratioAdapter.ratioName = type.getName()
            ratioAdapter.refreshCheckState()
            (activity as? EditorActivity)?.ratioListener?.onRatioSelected(type)
        }
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        list.adapter = ratioAdapter
        recyclerView = list
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    /** True once the page's view exists. */
    fun isViewReady(): Boolean = recyclerView != null && view != null

    fun getRatioAdapter(): RatioAdapter = adapter ?: RatioAdapter(requireContext(), (ResourcePaths.ratioType ?: RatioType.NONE).getName()).also { adapter = it }

    /** Highlights the ratio in use. */
    fun setRatio(type: RatioType) {
        val ratioAdapter = getRatioAdapter()
        ratioAdapter.ratioName = type.getName()
        ratioAdapter.refresh()
    }
}
