/*
 * Holds typed references to the views of activity_add_blank_layout, so a screen can reach them
 * without doing its own lookups. Both inflate overloads create the layout and pass its root to
 * bind, which looks up each view by id and builds the single instance. bind can also be called
 * directly on a root that was inflated elsewhere.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.view.BlankView;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_add_blank_layout: the title bar, the blank preview, the colour picker and its preview swatch.
 */
public final class ActivityAddBlankLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BlankView blankView;

    @NonNull
    public final ColorPickerView colorPicker;

    @NonNull
    public final CircleRelativeLayout colorPreview;

    @NonNull
    public final RelativeLayout rlOk;

    @NonNull
    public final CustomToolbarLayout titleBar;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the public
     * fields is ever null.
     */
    private ActivityAddBlankLayoutBinding(@NonNull LinearLayout rootView, @NonNull BlankView blankView, @NonNull ColorPickerView colorPicker, @NonNull CircleRelativeLayout colorPreview, @NonNull RelativeLayout rlOk, @NonNull CustomToolbarLayout titleBar) {
        this.rootView = rootView;
        this.blankView = blankView;
        this.colorPicker = colorPicker;
        this.colorPreview = colorPreview;
        this.rlOk = rlOk;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddBlankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddBlankLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than parent;
        // a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_add_blank_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivityAddBlankLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.blank_view;
            // findChildViewById searches only the children of rootView, so an id set on rootView
            // itself is not found. If rootView is not a ViewGroup, this first lookup fails and
            // blank_view is reported as missing.
            BlankView blankView = ViewBindings.findChildViewById(rootView, id);
            if (blankView == null) {
                break missingId;
            }

            id = R.id.color_picker;
            ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
            if (colorPicker == null) {
                break missingId;
            }

            id = R.id.color_preview;
            CircleRelativeLayout colorPreview = ViewBindings.findChildViewById(rootView, id);
            if (colorPreview == null) {
                break missingId;
            }

            id = R.id.rl_ok;
            RelativeLayout rlOk = ViewBindings.findChildViewById(rootView, id);
            if (rlOk == null) {
                break missingId;
            }

            id = R.id.title_bar;
            CustomToolbarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout; any other root type makes this cast throw
            // ClassCastException.
            return new ActivityAddBlankLayoutBinding((LinearLayout) rootView, blankView, colorPicker, colorPreview, rlOk, titleBar);
        }
        // id still holds the last id tried, so the message names the view that was absent. For
        // example, a missing rl_ok gives a name of the form package:id/rl_ok.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
