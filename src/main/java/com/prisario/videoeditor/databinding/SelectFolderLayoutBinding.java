/*
 * Wraps the select_folder_layout tree: a LinearLayout root with an AppCompatImageView and a
 * TextView that callers reach through public fields. Both inflate overloads funnel into bind, and
 * bind can also be used alone on an existing tree. Either way, the returned binding has both
 * children non-null, or no binding is returned.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import video.maker.photo.music.slideshow.R;

/**
 * Views of select_folder_layout, the folder title with its drop-down arrow.
 */
public final class SelectFolderLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final TextView tvTitle;

    private SelectFolderLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivArrow, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent, so the view is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching; the explicit addView below requires parent to
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.select_folder_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static SelectFolderLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_arrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            // Checked after iv_arrow, so if both are missing, the message names iv_arrow.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException at this cast.
            return new SelectFolderLayoutBinding((LinearLayout) rootView, ivArrow, tvTitle);
        }
        // Only the break path reaches here; the missing id's name is read from rootView's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
