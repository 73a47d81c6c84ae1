/*
 * Holds typed references to the six required children of the square progress layout and to its
 * ConstraintLayout root. Callers get an instance through either inflate overload, which inflates
 * the layout and passes the tree to bind. bind can also be called directly on a tree inflated
 * elsewhere. bind looks up each child by id in a fixed order and fails on the first one missing,
 * so a returned binding has every field non-null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.SizeChangeLayout;
import com.prisario.videoeditor.view.SquareProgressView;

import video.maker.photo.music.slideshow.R;

/**
 * Binds murge_layout_square_progress: the export progress screen with the cover and its
 * progress border, a close button, title and hint.
 */
public final class MurgeLayoutSquareProgressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final View navigationBarHeight;

    @NonNull
    public final SquareProgressView progressBar;

    @NonNull
    public final SizeChangeLayout sizeLayout;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvTitle;

    private MurgeLayoutSquareProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
            @NonNull View navigationBarHeight, @NonNull SquareProgressView progressBar,
            @NonNull SizeChangeLayout sizeLayout, @NonNull TextView tvHint, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.navigationBarHeight = navigationBarHeight;
        this.progressBar = progressBar;
        this.sizeLayout = sizeLayout;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MurgeLayoutSquareProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the layout is inflated without a container's layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MurgeLayoutSquareProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; layout params still come from parent when one
        // is given. When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.murge_layout_square_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MurgeLayoutSquareProgressBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.navigation_bar_height;
            View navigationBarHeight = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarHeight == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            // The lookup's type is inferred from the variable, so a view with this id that is not
            // a SquareProgressView throws ClassCastException at this assignment rather than
            // returning null.
            SquareProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.size_layout;
            SizeChangeLayout sizeLayout = ViewBindings.findChildViewById(rootView, id);
            if (sizeLayout == null) {
                break missingId;
            }
            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new MurgeLayoutSquareProgressBinding((ConstraintLayout) rootView, ivClose,
                    navigationBarHeight, progressBar, sizeLayout, tvHint, tvTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // ends in something like id/tv_hint rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
