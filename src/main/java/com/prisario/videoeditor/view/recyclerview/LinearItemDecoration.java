/*
 * Sets each item's offsets from its adapter position and the item count. The first item gets
 * startSpace and the last gets endSpace. Each inner edge gets about half of space, so the two
 * sides that meet between neighbours add up to exactly space.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a linear list: space between neighbouring items along the horizontal and/or
 * vertical axis, startSpace before the first item and endSpace after the last one.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;
    private final boolean vertical;
    private final int startSpace;
    private final int endSpace;

    public LinearItemDecoration(int space, boolean horizontal, boolean vertical, int startSpace, int endSpace) {
        this.space = space;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        boolean first = position == 0;
        // A single item is both first and last, so it gets startSpace on one side and endSpace on
        // the other.
        boolean last = position == count - 1;
        if (horizontal) {
            // Splitting space into space / 2 and space - space / 2 keeps odd values whole: 9 px
            // gives 4 on the left and 5 on the right, so each gap is still 9.
            outRect.left = first ? startSpace : space / 2;
            outRect.right = last ? endSpace : space - space / 2;
        }
        // Both axes may be set at once; then an item is padded on all four sides.
        if (vertical) {
            outRect.top = first ? startSpace : space / 2;
            outRect.bottom = last ? endSpace : space - space / 2;
        }
    }
}
