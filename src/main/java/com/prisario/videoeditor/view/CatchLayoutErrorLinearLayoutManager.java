package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that logs and skips the IndexOutOfBoundsException RecyclerView throws when
 * the adapter data changed without a matching notify before a layout pass.
 */
public class CatchLayoutErrorLinearLayoutManager extends LinearLayoutManager {

    public CatchLayoutErrorLinearLayoutManager(Context context) {
        super(context);
    }

    public CatchLayoutErrorLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CatchLayoutError", "onLayoutChildren", e);
        }
    }
}
