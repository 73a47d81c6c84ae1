package com.prisario.videoeditor.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the theme grids: [edge] px between the grid and the list's left and right sides,
 * [spacing] px on each side of a card (so 2 x spacing between two cards), and [vertical] px above
 * every card (plus below the last row).
 */
class ThemeRecyclerItemDecoration(
    private val edge: Int,
    private val spacing: Int,
    private val vertical: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        outRect.left = if (column == 0) edge else spacing
        outRect.right = if (column == spanCount - 1) edge else spacing
        outRect.top = vertical
        val itemCount = parent.adapter?.itemCount ?: 0
        val lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount
        outRect.bottom = if (position >= lastRowStart) vertical else 0
    }
}
