/*
 * Binds the bottom_select_tab_layout layout: a ConstraintLayout root with a RecyclerView at
 * bottom_recyclerview, an AppCompatImageView at iv_none and a ToastDisableTabLayout at theme_tab.
 * The inflate overloads inflate the layout unattached, add it to a parent when asked, and pass the
 * root to bind. bind finds the three views, or throws a NullPointerException naming the first
 * absent id. BottomSelectTabLayoutThemeBinding looks up the same three ids with the same types,
 * but in a different layout.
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

public final class BottomSelectTabLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView bottomRecyclerview;

    @NonNull
    public final AppCompatImageView ivNone;

    /**
     * Must be a ToastDisableTabLayout or a subclass; a plain TabLayout at theme_tab fails with
     * ClassCastException during bind, not with the missing-view message.
     */
    @NonNull
    public final ToastDisableTabLayout themeTab;

    private BottomSelectTabLayoutBinding(@NonNull ConstraintLayout rootView,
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
    public static BottomSelectTabLayoutBinding bind(@NonNull View rootView) {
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

        // Casts the root to ConstraintLayout only after all three views are found, so a wrong root
        // class shows up as a ClassCastException here.
        return new BottomSelectTabLayoutBinding((ConstraintLayout) rootView, bottomRecyclerview, ivNone,
                themeTab);
        }
        // id still holds the failing lookup's id, because every break leaves the block right after
        // its own assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BottomSelectTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSelectTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's root; a non-null parent
        // still supplies layout params, and attachToParent requires parent to be non-null.
        View root = inflater.inflate(R.layout.bottom_select_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
