/*
 * Builds a binding for the bottom_transition_fragment layout by finding six views below its
 * FrameLayout root: two ImageViews, a TextView, two RecyclerViews and a LinearLayout. Both inflate
 * overloads inflate the layout unattached, add it to a parent on request and call bind. bind
 * either returns a binding built by the private constructor or throws a NullPointerException
 * naming the first absent id. The view fields are public and final, so callers read them directly.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

/**
 * Binds bottom_transition_fragment: a FrameLayout root with the group list and, over it, the
 * panel of one group's series.
 */
public final class BottomTransitionFragmentBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @NonNull
    public final ImageView transitionBack;

    @NonNull
    public final ImageView transitionGroupIcon;

    @NonNull
    public final TextView transitionGroupName;

    /**
     * Filled from transition_group_recyclerview, while transitionSetRecyclerview comes from
     * transition_set_recyclerview; the two share a type, so swapping their ids in bind would
     * compile and quietly cross the two lists.
     */
    @NonNull
    public final RecyclerView transitionGroupRecyclerview;

    @NonNull
    public final LinearLayout transitionLayout;

    @NonNull
    public final RecyclerView transitionSetRecyclerview;

    /**
     * Stores each argument as given; the non-null promise on the fields rests on bind's null
     * checks.
     */
    private BottomTransitionFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView transitionBack, @NonNull ImageView transitionGroupIcon,
            @NonNull TextView transitionGroupName, @NonNull RecyclerView transitionGroupRecyclerview,
            @NonNull LinearLayout transitionLayout, @NonNull RecyclerView transitionSetRecyclerview) {
        this.rootView = rootView;
        this.transitionBack = transitionBack;
        this.transitionGroupIcon = transitionGroupIcon;
        this.transitionGroupName = transitionGroupName;
        this.transitionGroupRecyclerview = transitionGroupRecyclerview;
        this.transitionLayout = transitionLayout;
        this.transitionSetRecyclerview = transitionSetRecyclerview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomTransitionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomTransitionFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's root rather than the parent, which
        // bind needs for its FrameLayout cast.
        View root = inflater.inflate(R.layout.bottom_transition_fragment, parent, false);
        // parent must be non-null when attachToParent is true; the root is added before bind runs,
        // so a failing bind leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomTransitionFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.transition_back;
            // findChildViewById searches the views under rootView; a view of the wrong class at
            // transition_back fails with ClassCastException at this assignment, not with the
            // missing-view message.
            ImageView transitionBack = ViewBindings.findChildViewById(rootView, id);
            if (transitionBack == null) {
                break missingId;
            }

            id = R.id.transition_group_icon;
            ImageView transitionGroupIcon = ViewBindings.findChildViewById(rootView, id);
            if (transitionGroupIcon == null) {
                break missingId;
            }

            id = R.id.transition_group_name;
            TextView transitionGroupName = ViewBindings.findChildViewById(rootView, id);
            if (transitionGroupName == null) {
                break missingId;
            }

            id = R.id.transition_group_recyclerview;
            RecyclerView transitionGroupRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (transitionGroupRecyclerview == null) {
                break missingId;
            }

            id = R.id.transition_layout;
            LinearLayout transitionLayout = ViewBindings.findChildViewById(rootView, id);
            if (transitionLayout == null) {
                break missingId;
            }

            id = R.id.transition_set_recyclerview;
            RecyclerView transitionSetRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (transitionSetRecyclerview == null) {
                break missingId;
            }

            // The cast needs the root to be a FrameLayout and is reached only after all six
            // lookups pass.
            return new BottomTransitionFragmentBinding((FrameLayout) rootView, transitionBack,
                    transitionGroupIcon, transitionGroupName, transitionGroupRecyclerview,
                    transitionLayout, transitionSetRecyclerview);
        }
        // Reached only through a break, so id is the id whose lookup returned null, and
        // getResourceName gives its package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
