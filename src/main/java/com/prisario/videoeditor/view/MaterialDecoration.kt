/*
 * Spaces a two-column grid by adapter position. Even positions get startSpacing on the left and
 * half the gap on the right; odd positions get half the gap on the left and endSpacing on the
 * right. Every item gets half of verticalSpacing above and below.
 */
package com.prisario.videoeditor.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

//素材媒体列表
class MaterialDecoration : RecyclerView.ItemDecoration() {
    private var startSpacing = 0
    private var endSpacing = 0
    private var verticalSpacing = 0
    private var horizontalSpacing = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition: Int = parent.getChildAdapterPosition(view)
        if ((adapterPosition and 1) == 1/*odd*/) {
            outRect.left = horizontalSpacing / 2
            outRect.right = endSpacing
        } else {
            outRect.left = startSpacing
            outRect.right = horizontalSpacing / 2
        }

        outRect.top = verticalSpacing / 2
        outRect.bottom = verticalSpacing / 2
        //第一排多加一点上间距
        if (adapterPosition < 2) {
            // With verticalSpacing 16, positions 0 and 1 get a top of 8 + 4 = 12.
            outRect.top += verticalSpacing / 4
        }
    }
}
