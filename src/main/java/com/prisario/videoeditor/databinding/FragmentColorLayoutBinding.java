/*
 * Binds fragment_color_layout, a RelativeLayout root holding a ColorPickerView and a
 * CircleRelativeLayout. inflate inflates the layout detached, optionally adds the root to a
 * parent, then calls bind, which requires both children and throws naming the first absent id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import video.maker.photo.music.slideshow.R;

public final class FragmentColorLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ColorPickerView colorPickView;

    /**
     * Filled from the id rl_color, so the field name and the id do not match.
     */
    @NonNull
    public final CircleRelativeLayout colorLayout;

    private FragmentColorLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ColorPickerView colorPickView, @NonNull CircleRelativeLayout colorLayout) {
        this.rootView = rootView;
        this.colorPickView = colorPickView;
        this.colorLayout = colorLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root, which bind needs; attaching,
        // if requested, is done by addView on a parent that must not be null.
        View root = inflater.inflate(R.layout.fragment_color_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentColorLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first required view that is missing.
        int id;
        missingId: {
            id = R.id.color_pick_view;
            ColorPickerView colorPickView = ViewBindings.findChildViewById(rootView, id);
            if (colorPickView == null) {
                break missingId;
            }

            id = R.id.rl_color;
            CircleRelativeLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
            if (colorLayout == null) {
                break missingId;
            }

            // Reached only when both lookups returned non-null; the cast then requires the root to
            // be a RelativeLayout.
            return new FragmentColorLayoutBinding((RelativeLayout) rootView, colorPickView,
                    colorLayout);
        }
        // If color_pick_view is found but rl_color is not, id is still rl_color here and the
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
