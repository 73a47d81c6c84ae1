package com.prisario.videoeditor.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps around list and grid items: [space] on the left and right of each item and
 * [verticalSpace] above and below it.
 */
class SpacesItemDecoration @JvmOverloads constructor(
    private val space: Int,
    private val verticalSpace: Int = space
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, verticalSpace, space, verticalSpace)
    }
}
