package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid: every cell gets the same gap to its neighbours. With includeEdge the
 * outer left and right edges get the gap too, with includeTopBottom the top of the first row and
 * the bottom of the last row.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;
    private final boolean includeTopBottom;

    public RecyclerItemDecoration(int spacing, boolean includeEdge, boolean includeTopBottom) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTopBottom = includeTopBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        int column = position % spanCount;
        int rowCount = (state.getItemCount() + spanCount - 1) / spanCount;
        int row = position / spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        if (row > 0) {
            outRect.top = spacing;
        } else if (includeTopBottom) {
            outRect.top = spacing;
        }
        if (includeTopBottom && row == rowCount - 1) {
            outRect.bottom = spacing;
        }
    }
}
