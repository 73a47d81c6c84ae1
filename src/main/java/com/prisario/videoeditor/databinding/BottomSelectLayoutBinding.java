/*
 * Binds the bottom_select_layout layout: a ConstraintLayout root holding a RecyclerView, a
 * LinearLayout at group_tab and a material TabLayout at theme_tab. The two inflate overloads
 * inflate the layout unattached, add it to a parent when asked, and then call bind. bind looks up
 * the three ids in turn and either passes them to the private constructor or throws a
 * NullPointerException naming the first absent one.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import video.maker.photo.music.slideshow.R;

public final class BottomSelectLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView bottomRecyclerview;

    @NonNull
    public final LinearLayout groupTab;

    /**
     * Typed as the material TabLayout, while other bindings in this package type theme_tab as
     * ToastDisableTabLayout; each binding checks the id only against its own layout, so the class
     * is decided per layout.
     */
    @NonNull
    public final TabLayout themeTab;

    private BottomSelectLayoutBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull RecyclerView bottomRecyclerview, @NonNull LinearLayout groupTab,
                                      @NonNull TabLayout themeTab) {
        this.rootView = rootView;
        this.bottomRecyclerview = bottomRecyclerview;
        this.groupTab = groupTab;
        this.themeTab = themeTab;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSelectLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.bottom_recyclerview;
        RecyclerView bottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
        if (bottomRecyclerview == null) {
            break missingId;
        }

        id = R.id.group_tab;
        LinearLayout groupTab = ViewBindings.findChildViewById(rootView, id);
        if (groupTab == null) {
            break missingId;
        }

        id = R.id.theme_tab;
        TabLayout themeTab = ViewBindings.findChildViewById(rootView, id);
        if (themeTab == null) {
            break missingId;
        }

        // The root must be a ConstraintLayout for this cast to pass.
        return new BottomSelectLayoutBinding((ConstraintLayout) rootView, bottomRecyclerview, groupTab,
                themeTab);
        }
        // Reached only through a break, so id here is the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_select_layout, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; the view is added before bind,
            // so a failing bind leaves it attached.
            parent.addView(root);
        }
        return bind(root);
    }
}
