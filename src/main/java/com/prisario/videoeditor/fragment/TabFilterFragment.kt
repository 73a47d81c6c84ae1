/*
 * Shows a row of filter sets above a row of colour looks and keeps the marked look in step with
 * the filter of the current clip of the parent EditFilterFragment. refresh and selectFilter read
 * the clip's filter and move the marker. A tap in the looks row goes through applyFilter, which
 * replaces or clears the clip's filter, raises hasChanges, sets the slider from the clip's
 * filterProgress and redraws the preview at that clip. selectedType is kept even without a view,
 * so selectFilter called before onCreateView only records the type.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.adapter.FilterAdapter
import com.prisario.videoeditor.adapter.FilterSetAdapter
import com.prisario.videoeditor.entity.FilterEntity
import config.FilterConfigs
import factory.FilterFactory
import video.maker.photo.music.slideshow.R

/**
 * Filter tab of the filter screen: the filter sets (FilterSetAdapter) above the colour looks of
 * the chosen set (FilterAdapter). Picking one applies it to the current clip of the parent
 * EditFilterFragment and shows its strength slider (NONE removes the clip's filter and hides the
 * slider).
 */
class TabFilterFragment : Fragment() {
    private var filterAdapter: FilterAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var selectedType: MagicFilterType = MagicFilterType.NONE

    fun getFilterAdapter(): FilterAdapter? = filterAdapter

    fun getSelectedType(): MagicFilterType = selectedType

    fun setSelectedType(type: MagicFilterType) {
        selectedType = type
    }

    /**
     * Marks the type in the row and scrolls to it.
     */
    fun selectFilter(type: MagicFilterType) {
        selectedType = type
        // Before onCreateView there is no adapter, so only selectedType changes.
        val adapter = filterAdapter ?: return
        adapter.setSelectedFilter(type)
        // A negative selectedPosition is not a row, so the list stays where it is.
        if (adapter.selectedPosition >= 0) {
            recyclerView?.scrollToPosition(adapter.selectedPosition)
        }
    }

    /**
     * Shows the filter of the parent's current clip.
     */
    fun refresh() {
        val host = parentFragment as? EditFilterFragment ?: return
        val items = host.mediaItems ?: return
        // An index outside the list, such as 0 with no items, leaves the marker as it is.
        if (host.currentIndex !in items.indices) return
        val filter = items[host.currentIndex].afilter
        // A clip without a filter shows as NONE.
        selectFilter(filter?.getmFilterType() ?: MagicFilterType.NONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The built-in looks form the one filter set.
        val sets = listOf(FilterEntity(R.string.filter, "F", R.mipmap.image_empty, Color.DKGRAY, MagicFilterType.getFilterTypes().size))
        val adapter = FilterAdapter(context)
        adapter.setListener { _, type -> applyFilter(type) }
        val setAdapter = FilterSetAdapter(context, sets)
        // Picking the set again reloads the same type list into the looks row.
        setAdapter.setListener { position, entity ->
            setAdapter.setSelectedPosition(position)
            adapter.setFilterSet(entity, MagicFilterType.getFilterTypes())
        }
        val setList = RecyclerView(context)
        setList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setList.adapter = setAdapter
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        // The first set is loaded before refresh so that setSelectedFilter has rows to search.
        adapter.setFilterSet(sets[0], MagicFilterType.getFilterTypes())
        filterAdapter = adapter
        recyclerView = list
        refresh()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(setList)
            addView(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // filterAdapter is kept, so a later selectFilter still marks it but no longer scrolls.
        recyclerView = null
    }

    private fun applyFilter(type: MagicFilterType) {
        selectedType = type
        val host = parentFragment as? EditFilterFragment ?: return
        val items = host.mediaItems ?: return
        if (host.currentIndex !in items.indices) return
        val item = items[host.currentIndex]
        // The name is set for NONE as well.
        host.filterName = getString(type.nameId)
        if (type == MagicFilterType.NONE) {
            // hasChanges is raised only when the clip really changes; NONE on a clip without a
            // filter only hides the slider.
            if (item.afilter != null) {
                item.afilter = null
                host.hasChanges = true
            }
            host.binding.progressLayout.visibility = View.INVISIBLE
        } else {
            // Picking the clip's current type again keeps its filter object and strength.
            if (item.afilter?.getmFilterType() != type) {
                item.afilter = FilterFactory.createFilter(type, FilterConfigs.getParams(type))
                // A new filter on a clip at strength 0 starts at 100; any other saved strength is
                // kept, so 40 stays 40.
                if (item.filterProgress == 0) item.filterProgress = 100
                host.hasChanges = true
            }
            host.binding.progressLayout.visibility = View.VISIBLE
            host.binding.seekBar.progress = item.filterProgress
            host.binding.progressText.text = item.filterProgress.toString()
        }
        // Redraws the preview at the current clip so that the change shows.
        host.binding.previewView.seekToItem(host.currentIndex)
    }
}
