package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import video.maker.photo.music.slideshow.R

/**
 * A bottom list page grouped by tabs (view id theme_tab). The entities are loaded in the
 * background (getInitialData) and handed to onDataLoaded; the tab names come from
 * loadThemeNames, and tabIndexes holds the list index at which each tab's group starts. Picking a
 * tab scrolls the list to its group, and dragging the list moves the tab selection along. With a
 * header item, list index i is adapter position i + 1.
 */
abstract class BottomTabSelectFragment<B : ViewBinding, T, H : RecyclerView.ViewHolder, A : RecyclerView.Adapter<H>> :
    BottomSelectFragment<B, T, H, A>() {

    abstract var entities: List<T>

    abstract var tabIndexes: IntArray

    private var pending = -1
    private var selected = -1
    private var userScrolling = false
    private var tabSelectingFromList = false

    /** The entities, read on a worker thread. */
    abstract fun getInitialData(): List<T>

    /** The tab labels, one per group. */
    abstract suspend fun loadThemeNames(): List<String>

    /** The tab index of the entity's group. */
    abstract fun getEntityPosition(entity: T): Int

    abstract fun getDefaultEntity(): T

    open fun hasHeaderItem(): Boolean = false

    /** Adapter positions where groups start. */
    open fun getSpecialIndexes(): IntArray = tabIndexes

    /** Called once the view is ready, to select the current entity. */
    open fun restoreSelection() {}

    override fun getDataList(): List<T> = entities

    override fun loadData(): Any? = getInitialData()

    fun getPendingPosition(): Int = pending

    fun setPendingPosition(position: Int) {
        pending = position
    }

    fun getSelectedPosition(): Int = selected

    private fun header(): Int = if (hasHeaderItem()) 1 else 0

    private fun tabLayout(): TabLayout? = getBinding().root.findViewById(R.id.theme_tab)

    /**
     * Marks the adapter position as selected, redraws the rows' selection and brings the row and
     * its tab into view.
     */
    open fun setSelectedPosition(position: Int) {
        selected = position
        getAdapter().notifyItemRangeChanged(0, getAdapter().itemCount, "check")
        if (position >= 0) {
            scrollToPosition(position)
        }
    }

    /**
     * Scrolls the list so that the adapter position is at the start, and selects its tab.
     */
    fun scrollToPosition(position: Int) {
        val layoutManager = getRecyclerView().layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else {
            getRecyclerView().scrollToPosition(position)
        }
        selectTabFor(position)
    }

    /** Brings the entity's row into view. */
    open fun scrollToEntityPosition(entity: T) {
        val index = entities.indexOf(entity)
        if (index >= 0) {
            scrollToPosition(index + header())
        }
    }

    /** Remembers the entity's row to be shown once the list is laid out. */
    open fun selectEntity(entity: T) {
        val index = entities.indexOf(entity)
        if (index >= 0) {
            setPendingPosition(index + header())
        }
    }

    /**
     * Builds the tabs from loadThemeNames and links them with the list.
     */
    fun setupTabs() {
        val tabs = tabLayout() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val names = loadThemeNames()
            tabs.clearOnTabSelectedListeners()
            tabs.removeAllTabs()
            for (name in names) {
                tabs.addTab(tabs.newTab().setText(name), false)
            }
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    scrollToTab(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {
                    scrollToTab(tab.position)
                }
            })
            val current = if (selected >= 0) selected else pending
            selectTabFor(if (current >= 0) current else header())
        }
    }

    private fun scrollToTab(tabIndex: Int) {
        if (tabSelectingFromList) {
            return
        }
        val starts = getSpecialIndexes()
        if (tabIndex < 0 || tabIndex >= starts.size) {
            return
        }
        // The first tab shows the header row as well.
        val position = if (tabIndex == 0) 0 else starts[tabIndex] + header()
        val layoutManager = getRecyclerView().layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else {
            getRecyclerView().scrollToPosition(position)
        }
    }

    /**
     * Selects, without scrolling the list, the tab whose group holds the adapter position.
     */
    private fun selectTabFor(position: Int) {
        val tabs = tabLayout() ?: return
        val index = position - header()
        val tabIndex = if (index >= 0 && index < entities.size) {
            getEntityPosition(entities[index])
        } else {
            tabForIndex(index)
        }
        if (tabIndex >= 0 && tabIndex < tabs.tabCount && tabs.selectedTabPosition != tabIndex) {
            tabSelectingFromList = true
            tabs.getTabAt(tabIndex)?.select()
            tabSelectingFromList = false
        }
    }

    private fun tabForIndex(index: Int): Int {
        val starts = getSpecialIndexes()
        var tab = 0
        for (i in starts.indices) {
            if (index >= starts[i]) {
                tab = i
            }
        }
        return tab
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        val recyclerView = getRecyclerView()
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!userScrolling) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val first = layoutManager.findFirstVisibleItemPosition()
                if (first != RecyclerView.NO_POSITION) {
                    selectTabFor(first)
                }
            }
        })
        restoreSelection()
    }
}
