package com.prisario.videoeditor.fragment.editorviewpager

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

/**
 * The editor's canvas page: the frame ratios of the video. Theme projects offer the ratios
 * themes are made for; other projects all ratios. Picking one reports it to the editor's
 * [OnRatioSelectListener], which changes the preview and saves the choice.
 */
class SetRatioFragment : BaseFragment() {

    fun interface OnRatioSelectListener {
        fun onRatioSelected(type: RatioType?)
    }

    private var recyclerView: RecyclerView? = null
    private var ratio: RatioType = ResourcePaths.ratioType ?: RatioType.NONE
    private val adapter = RatioListAdapter()

    override fun createContentView(inflater: LayoutInflater): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        recyclerView = list
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    /** True once the page's view exists. */
    fun isViewReady(): Boolean = recyclerView != null && view != null

    fun getRatioAdapter(): RatioListAdapter = adapter

    /** Highlights the ratio in use. */
    fun setRatio(type: RatioType) {
        ratio = type
        adapter.refresh()
    }

    private fun isThemeProject(): Boolean =
        ResourcePaths.isThemeEntry() || MediaDataRepository.getCurrentProject()?.themeTab == 1

    private fun onPicked(type: RatioType) {
        ratio = type
        adapter.refresh()
        (activity as? EditorActivity)?.ratioListener?.onRatioSelected(type)
    }

    /** The ratios as one scrolling row of labels. */
    inner class RatioListAdapter : RecyclerView.Adapter<RatioListAdapter.Holder>() {
        private var types: Array<RatioType> = allRatios

        inner class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

        /** Re-reads which ratios apply and which one is in use, and redraws the row. */
        fun refresh() {
            types = if (isThemeProject()) themeRatios else allRatios
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = types.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val metrics = context.resources.displayMetrics
            val label = TextView(context)
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, metrics).toInt()
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, metrics).toInt()
            label.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            label.gravity = Gravity.CENTER
            label.setPadding(pad, pad, pad, pad)
            label.setTextColor(Color.WHITE)
            return Holder(label)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val type = types[position]
            holder.label.text = if (type == RatioType.NONE) holder.label.context.getString(R.string.g4_ratio_original) else type.getName()
            holder.label.isSelected = type == ratio
            holder.label.setBackgroundColor(if (type == ratio) 0x66FFFFFF else Color.TRANSPARENT)
            holder.label.setOnClickListener { onPicked(type) }
        }
    }

    companion object {
        private val themeRatios = arrayOf(RatioType.NONE, RatioType._1_1, RatioType._16_9, RatioType._9_16, RatioType._3_4, RatioType._4_3)
        private val allRatios = arrayOf(
            RatioType.NONE, RatioType._1_1, RatioType._4_5, RatioType._16_9, RatioType._9_16, RatioType._3_4,
            RatioType._4_3, RatioType._2_3, RatioType._3_2, RatioType._2_1, RatioType._1_2, RatioType._5_4,
            RatioType._21_9, RatioType._5_8_INCH, RatioType._2DOT35_1, RatioType._1DOT85_1
        )
    }
}
