/*
 * Binds activity_menu_sort, holding a toolbar and a RecyclerView under a LinearLayout root. The
 * inflate overloads build the tree and pass its root to bind. bind checks toolbar_layout, then
 * rv_menu_sort, and returns a binding only when both are present.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.view.CustomToolbarLayout;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.activity_menu_sort: toolbar and the list of menu entries.
 */
public final class ActivityMenuSortBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomToolbarLayout toolbarLayout;

    @NonNull
    public final RecyclerView rvMenuSort;

    /**
     * Reached only from bind, after both children were confirmed non-null.
     */
    private ActivityMenuSortBinding(@NonNull LinearLayout rootView, @NonNull CustomToolbarLayout toolbarLayout, @NonNull RecyclerView rvMenuSort) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.rvMenuSort = rvMenuSort;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMenuSortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMenuSortBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when attachToParent is true, parent must be non-null,
        // because addView is called on it directly.
        View root = inflater.inflate(R.layout.activity_menu_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMenuSortBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each lookup and survives the break, so it names the view that was
        // absent. If both are missing, toolbar_layout is reported, because it is checked first.
        missingId: {
            id = R.id.toolbar_layout;
            CustomToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            id = R.id.rv_menu_sort;
            RecyclerView rvMenuSort = ViewBindings.findChildViewById(rootView, id);
            if (rvMenuSort == null) {
                break missingId;
            }
            // rootView must be a LinearLayout; another root type throws ClassCastException here.
            return new ActivityMenuSortBinding((LinearLayout) rootView, toolbarLayout, rvMenuSort);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
