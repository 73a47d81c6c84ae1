package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds endSpace after the last item only: below it in a vertical list, after it in a horizontal
 * one (on the left when the list runs right to left).
 */
public class EndItemDecoration extends RecyclerView.ItemDecoration {
    private final int endSpace;
    private final boolean horizontal;
    private final boolean rtl;

    public EndItemDecoration(int endSpace, boolean horizontal, boolean rtl) {
        this.endSpace = endSpace;
        this.horizontal = horizontal;
        this.rtl = rtl;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position != state.getItemCount() - 1) {
            return;
        }
        if (!horizontal) {
            outRect.bottom = endSpace;
        } else if (rtl) {
            outRect.left = endSpace;
        } else {
            outRect.right = endSpace;
        }
    }
}
