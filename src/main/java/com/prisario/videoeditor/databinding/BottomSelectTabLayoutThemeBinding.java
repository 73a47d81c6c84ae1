/*
 * Binds the bottom_select_tab_layout_theme layout: a ConstraintLayout root whose RecyclerView at
 * bottom_recyclerview, AppCompatImageView at iv_none and ToastDisableTabLayout at theme_tab are
 * looked up by bind. Each inflate overload inflates that layout unattached, adds it to a parent
 * when asked, and then calls bind. bind either builds the binding through the private constructor
 * or throws a NullPointerException naming the first absent id. The lookups match
 * BottomSelectTabLayoutBinding's exactly; only the inflated layout differs, so each class must be
 * used with its own layout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ToastDisableTabLayout;

import video.maker.photo.music.slideshow.R;

public final class BottomSelectTabLayoutThemeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView bottomRecyclerview;

    @NonNull
    public final AppCompatImageView ivNone;

    /**
     * Needs the view at theme_tab to be a ToastDisableTabLayout or a subclass, or bind fails with
     * ClassCastException at this lookup.
     */
    @NonNull
    public final ToastDisableTabLayout themeTab;

    private BottomSelectTabLayoutThemeBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull RecyclerView bottomRecyclerview, @NonNull AppCompatImageView ivNone,
                                              @NonNull ToastDisableTabLayout themeTab) {
        this.rootView = rootView;
        this.bottomRecyclerview = bottomRecyclerview;
        this.ivNone = ivNone;
        this.themeTab = themeTab;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSelectTabLayoutThemeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.bottom_recyclerview;
        RecyclerView bottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
        if (bottomRecyclerview == null) {
            break missingId;
        }

        id = R.id.iv_none;
        AppCompatImageView ivNone = ViewBindings.findChildViewById(rootView, id);
        if (ivNone == null) {
            break missingId;
        }

        id = R.id.theme_tab;
        ToastDisableTabLayout themeTab = ViewBindings.findChildViewById(rootView, id);
        if (themeTab == null) {
            break missingId;
        }

        // The root must be a ConstraintLayout for this cast to pass.
        return new BottomSelectTabLayoutThemeBinding((ConstraintLayout) rootView, bottomRecyclerview,
                ivNone, themeTab);
        }
        // Turns the integer id into its package:id/name form; for a missing iv_none, the message
        // ends with id/iv_none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BottomSelectTabLayoutThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSelectTabLayoutThemeBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root for bind; when
        // attachToParent is true, parent must be non-null for addView, and the view is attached
        // before bind can throw.
        View root = inflater.inflate(R.layout.bottom_select_tab_layout_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
