/*
 * Gives typed access to the views of the activity_reorder layout. inflate builds the view tree
 * from the layout and passes it to bind, which finds the placeholder, the grid and the title bar
 * by id and wraps them with the LinearLayout root. bind can also be called on a tree inflated
 * elsewhere. Every field is set once in the private constructor, so the views found at bind time
 * are the ones exposed.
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
 * Views of activity_reorder: the title bar, the clip grid and the placeholder shown before the grid is filled.
 */
public final class ActivityReorderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CustomToolbarLayout titleBar;

    private ActivityReorderBinding(@NonNull LinearLayout rootView, @NonNull View placeholderView, @NonNull RecyclerView recyclerView, @NonNull CustomToolbarLayout titleBar) {
        this.rootView = rootView;
        this.placeholderView = placeholderView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReorderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReorderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lets the inflater build layout params for the root, because attachToRoot
        // is always false; attaching is done by hand below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_reorder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivityReorderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.placeholder_view;
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            CustomToolbarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            return new ActivityReorderBinding((LinearLayout) rootView, placeholderView, recyclerView, titleBar);
        }
        // id still holds the id of the failed lookup, because each step assigns it just before
        // searching; getResourceName turns it into the package:type/entry form used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
