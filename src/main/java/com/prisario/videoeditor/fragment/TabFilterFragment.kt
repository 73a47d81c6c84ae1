package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import config.FilterConfigs
import factory.FilterFactory
import video.maker.photo.music.slideshow.R

/**
 * Filter tab of the filter screen: the colour looks in a row. Picking one applies it to the
 * current clip of the parent EditFilterFragment and shows its strength slider (NONE removes the
 * clip's filter and hides the slider).
 */
class TabFilterFragment : Fragment() {
    private var filterAdapter: FilterTypeAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var selectedType: MagicFilterType = MagicFilterType.NONE

    fun getFilterAdapter(): FilterTypeAdapter? = filterAdapter

    fun getSelectedType(): MagicFilterType = selectedType

    fun setSelectedType(type: MagicFilterType) {
        selectedType = type
    }

    /**
     * Marks the type in the row and scrolls to it.
     */
    fun selectFilter(type: MagicFilterType) {
        selectedType = type
        val adapter = filterAdapter ?: return
        adapter.setSelectedPosition(adapter.getData().indexOf(type))
        if (adapter.getSelectedPosition() >= 0) {
            recyclerView?.scrollToPosition(adapter.getSelectedPosition())
        }
    }

    /**
     * Shows the filter of the parent's current clip.
     */
    fun refresh() {
        val host = parentFragment as? EditFilterFragment ?: return
        val items = host.mediaItems ?: return
        if (host.currentIndex !in items.indices) return
        val filter = items[host.currentIndex].afilter
        selectFilter(filter?.getmFilterType() ?: MagicFilterType.NONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        val adapter = FilterTypeAdapter(MagicFilterType.getFilterTypes(), object : FilterTypeAdapter.OnFilterSelectedListener {
            override fun onFilterSelected(name: String, type: MagicFilterType) {
                applyFilter(type)
            }
        })
        list.adapter = adapter
        filterAdapter = adapter
        recyclerView = list
        refresh()
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    private fun applyFilter(type: MagicFilterType) {
        selectedType = type
        val host = parentFragment as? EditFilterFragment ?: return
        val items = host.mediaItems ?: return
        if (host.currentIndex !in items.indices) return
        val item = items[host.currentIndex]
        host.filterName = getString(type.nameId)
        if (type == MagicFilterType.NONE) {
            if (item.afilter != null) {
                item.afilter = null
                host.hasChanges = true
            }
            host.binding.progressLayout.visibility = View.INVISIBLE
        } else {
            if (item.afilter?.getmFilterType() != type) {
                item.afilter = FilterFactory.createFilter(type, FilterConfigs.getParams(type))
                if (item.filterProgress == 0) item.filterProgress = 100
                host.hasChanges = true
            }
            host.binding.progressLayout.visibility = View.VISIBLE
            host.binding.seekBar.progress = item.filterProgress
            host.binding.progressText.text = item.filterProgress.toString()
        }
        host.binding.previewView.seekToItem(host.currentIndex)
    }

    /**
     * The row of filter types with the selected one framed. The "check" payload redraws only the
     * frame.
     */
    class FilterTypeAdapter(
        private val data: List<MagicFilterType>,
        private val listener: OnFilterSelectedListener,
    ) : RecyclerView.Adapter<FilterTypeAdapter.TypeHolder>() {

        interface OnFilterSelectedListener {
            fun onFilterSelected(name: String, type: MagicFilterType)
        }

        private var selectedPosition = -1

        fun getData(): List<MagicFilterType> = data

        fun getSelectedPosition(): Int = selectedPosition

        fun getListener(): OnFilterSelectedListener = listener

        @SuppressLint("NotifyDataSetChanged")
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            notifyItemRangeChanged(0, itemCount, "check")
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_type, parent, false)
            return TypeHolder(view)
        }

        override fun onBindViewHolder(holder: TypeHolder, position: Int) {
            holder.bind(data[position], position)
        }

        override fun onBindViewHolder(holder: TypeHolder, position: Int, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.updateSelection(position)
            }
        }

        override fun getItemCount(): Int = data.size

        inner class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val thumb: ImageView = itemView.findViewById(R.id.iv_thumb)
            private val name: TextView = itemView.findViewById(R.id.tv_name)
            private val frame: View = itemView.findViewById(R.id.v_select)

            init {
                itemView.setOnClickListener {
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION || position == selectedPosition) return@setOnClickListener
                    setSelectedPosition(position)
                    listener.onFilterSelected(name.text.toString(), data[position])
                }
            }

            fun bind(type: MagicFilterType, position: Int) {
                thumb.setImageResource(type.resourceId)
                name.setText(type.nameId)
                updateSelection(position)
            }

            fun updateSelection(position: Int) {
                frame.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
