/*
 * A GridLayoutManager with the given span count and the default vertical orientation. Its
 * smoothScrollToPosition uses a LinearSmoothScroller whose time per pixel is 100 ms per inch
 * divided by the screen's dpi, four times LinearSmoothScroller's default of 25. The snap
 * preference is left at the default.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical grid whose smoothScrollToPosition scrolls at a steady, slower speed.
 */
public class SmoothScrollLayoutManager extends GridLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 100f;

    public SmoothScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At densityDpi 480 this is 100 / 480 ≈ 0.208 ms per pixel, so 1000 px take about
                // 208 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
