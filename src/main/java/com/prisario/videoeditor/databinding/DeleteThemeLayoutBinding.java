/*
 * Gives typed access to delete_theme_layout. inflate builds the view tree and passes it to bind.
 * bind finds the toolbar, three action images, a NestScrollVerticalRecyclerView and an empty view
 * by id, in that order, then wraps them with the LinearLayout root. A lookup that returns null
 * stops the search, and bind throws with the resource name of that id. The same steps work on a
 * tree inflated elsewhere.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.delete_theme_layout: toolbar with the multi-select, select-all and delete actions above the theme grid and its empty view.
 */
public final class DeleteThemeLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView multiMode;

    @NonNull
    public final ImageView selectAll;

    @NonNull
    public final ImageView delete;

    /**
     * Typed NestScrollVerticalRecyclerView by the generic lookup; a plain RecyclerView under
     * recycler_view fails with a ClassCastException at assignment, not with the missing-id error.
     */
    @NonNull
    public final NestScrollVerticalRecyclerView recyclerView;

    /**
     * Kept as a plain View, so any view type under empty_view is accepted.
     */
    @NonNull
    public final View emptyView;

    private DeleteThemeLayoutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView multiMode, @NonNull ImageView selectAll, @NonNull ImageView delete, @NonNull NestScrollVerticalRecyclerView recyclerView, @NonNull View emptyView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.multiMode = multiMode;
        this.selectAll = selectAll;
        this.delete = delete;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeleteThemeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is attached nowhere and gets no layout params from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteThemeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false and the parent only supplies layout params; attaching is
        // done by hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.delete_theme_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeleteThemeLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.multi_mode;
            ImageView multiMode = ViewBindings.findChildViewById(rootView, id);
            if (multiMode == null) {
                break missingId;
            }

            id = R.id.select_all;
            ImageView selectAll = ViewBindings.findChildViewById(rootView, id);
            if (selectAll == null) {
                break missingId;
            }

            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // The cast runs only when all six views are found, so a missing view is reported ahead
            // of a wrong root type.
            return new DeleteThemeLayoutBinding((LinearLayout) rootView, toolbar, multiMode, selectAll, delete, recyclerView, emptyView);
        }
        // For example, if select_all is the first view not found, id equals R.id.select_all here
        // and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
