/*
 * Wraps the inflated material page layout, whose root is itself a RecyclerView, so the binding
 * holds no child references. inflate builds the view tree and hands it to bind, which only checks
 * the root for null and casts it.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import video.maker.photo.music.slideshow.R;

/**
 * Views of material_pager_holder_recycler: one material page, a grid that is its own root.
 */
public final class MaterialPagerHolderRecyclerBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    private MaterialPagerHolderRecyclerBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static MaterialPagerHolderRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching the view. The attach
        // happens once below, so parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.material_pager_holder_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaterialPagerHolderRecyclerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a RecyclerView fails here with ClassCastException.
        return new MaterialPagerHolderRecyclerBinding((RecyclerView) rootView);
    }
}
