/*
 * Interface through which implementers supply a RecyclerView.RecycledViewPool instance.
 */
package com.prisario.videoeditor.activity;

import androidx.recyclerview.widget.RecyclerView;

public interface RecycledViewPoolProvider {
    RecyclerView.RecycledViewPool getRecycledViewPool();
}
