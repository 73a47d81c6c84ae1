package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a list: every item gets the spacing before it, and the last item also after it.
 * In a horizontal list the spacing is at the item's start and end (mirrored when rtl), in a
 * vertical list at its top and bottom.
 */
public class StartEndItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean horizontal;
    private final boolean rtl;

    public StartEndItemDecoration(int spacing, boolean horizontal, boolean rtl) {
        this.spacing = spacing;
        this.horizontal = horizontal;
        this.rtl = rtl;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean last = position == state.getItemCount() - 1;
        int before = spacing;
        int after = last ? spacing : 0;
        if (horizontal) {
            if (rtl) {
                outRect.set(after, 0, before, 0);
            } else {
                outRect.set(before, 0, after, 0);
            }
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
