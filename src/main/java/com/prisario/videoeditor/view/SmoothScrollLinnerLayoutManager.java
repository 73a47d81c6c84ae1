/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller that aligns the
 * target's leading edge with the start of the list on both axes. Its time per pixel is 50 ms per
 * inch divided by the screen's dpi, twice LinearSmoothScroller's default of 25.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition brings the target to the start of the list at
 * a steady speed.
 */
public class SmoothScrollLinnerLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 50f;

    public SmoothScrollLinnerLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLinnerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // SNAP_TO_START aligns the target with the start of the list whether it lies
                // before or after the visible rows.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At densityDpi 320 this is 50 / 320 ≈ 0.156 ms per pixel, so 1000 px take about
                // 156 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
