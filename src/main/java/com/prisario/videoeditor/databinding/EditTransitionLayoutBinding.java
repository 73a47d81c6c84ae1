/*
 * Gives typed access to the views of edit_transition_layout: a LinearLayout, a
 * ToastDisableTabLayout, a RecyclerView, a RangeDurationSeekBar, two text views and an image view,
 * all held in final fields. Callers either inflate the layout, which goes straight on to bind, or
 * call bind on a root they already have. bind fetches the seven children in a fixed order and
 * stops with a NullPointerException at the first absent one, so an instance always holds all
 * seven.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar;

import video.maker.photo.music.slideshow.R;

public final class EditTransitionLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout groupTab;

    @NonNull
    public final AppCompatImageView ivNone;

    @NonNull
    public final RangeDurationSeekBar sbZoom;

    @NonNull
    public final RecyclerView transitionRecycler;

    @NonNull
    public final ToastDisableTabLayout transitionTab;

    @NonNull
    public final TextView tvDurationValue;

    @NonNull
    public final TextView tvSb;

    /**
     * Only bind calls this, and only after every argument has been checked for null.
     */
    private EditTransitionLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout groupTab, @NonNull AppCompatImageView ivNone,
            @NonNull RangeDurationSeekBar sbZoom, @NonNull RecyclerView transitionRecycler,
            @NonNull ToastDisableTabLayout transitionTab, @NonNull TextView tvDurationValue,
            @NonNull TextView tvSb) {
        this.rootView = rootView;
        this.groupTab = groupTab;
        this.ivNone = ivNone;
        this.sbZoom = sbZoom;
        this.transitionRecycler = transitionRecycler;
        this.transitionTab = transitionTab;
        this.tvDurationValue = tvDurationValue;
        this.tvSb = tvSb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the root comes back
        // detached and the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false so that the inflated root, not the parent, comes back for
        // bind; attaching is done by hand just below.
        View root = inflater.inflate(R.layout.edit_transition_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditTransitionLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first required view that is missing.
        int id;
        missingId: {
            id = R.id.group_tab;
            LinearLayout groupTab = ViewBindings.findChildViewById(rootView, id);
            if (groupTab == null) {
                break missingId;
            }

            id = R.id.iv_none;
            AppCompatImageView ivNone = ViewBindings.findChildViewById(rootView, id);
            if (ivNone == null) {
                break missingId;
            }

            id = R.id.sb_zoom;
            RangeDurationSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
            if (sbZoom == null) {
                break missingId;
            }

            // The id is spelled transition_recycer while the field is transitionRecycler, so
            // searching the layout XML for the field name will not find this view.
            id = R.id.transition_recycer;
            RecyclerView transitionRecycer = ViewBindings.findChildViewById(rootView, id);
            if (transitionRecycer == null) {
                break missingId;
            }

            id = R.id.transition_tab;
            ToastDisableTabLayout transitionTab = ViewBindings.findChildViewById(rootView, id);
            if (transitionTab == null) {
                break missingId;
            }

            id = R.id.tv_duration_value;
            TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationValue == null) {
                break missingId;
            }

            id = R.id.tv_sb;
            TextView tvSb = ViewBindings.findChildViewById(rootView, id);
            if (tvSb == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type makes
            // bind throw ClassCastException here, after all seven children were found.
            return new EditTransitionLayoutBinding((ConstraintLayout) rootView, groupTab, ivNone,
                    sbZoom, transitionRecycer, transitionTab, tvDurationValue, tvSb);
        }
        // Builds the message from the resource name of the failed id, for example the full name of
        // sb_zoom when the seek bar is absent but group_tab and iv_none were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
