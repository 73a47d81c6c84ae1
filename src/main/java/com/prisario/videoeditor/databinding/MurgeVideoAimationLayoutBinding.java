/*
 * Gives typed access to the three required children of the export progress layout: the stop text
 * view, the ProgressBar and the percentage text. Both inflate overloads end in bind. bind resolves
 * btn_stop, progress_view and tv_progress in that order and returns only when all three exist;
 * otherwise it throws with the first missing id's name.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

/**
 * Binds murge_video_aimation_layout: ExportPop's progress screen with its stop button, bar and percentage.
 */
public final class MurgeVideoAimationLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnStop;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final TextView tvProgress;

    private MurgeVideoAimationLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnStop,
            @NonNull ProgressBar progressView, @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.btnStop = btnStop;
        this.progressView = progressView;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MurgeVideoAimationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MurgeVideoAimationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here. Attaching is done explicitly afterwards, which
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.murge_video_aimation_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MurgeVideoAimationLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If several views are missing, only the first in this order is reported; with
            // progress_view and tv_progress both absent, the message names progress_view.
            id = R.id.btn_stop;
            TextView btnStop = ViewBindings.findChildViewById(rootView, id);
            if (btnStop == null) {
                break missingId;
            }
            id = R.id.progress_view;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new MurgeVideoAimationLayoutBinding((ConstraintLayout) rootView, btnStop, progressView, tvProgress);
        }
        // Reached only through a break, where id still holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
