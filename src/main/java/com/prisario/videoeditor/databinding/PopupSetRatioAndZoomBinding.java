/*
 * Binds popup_set_ratio_and_zoom to a RecyclerView, a ZoomScaleSeekBar and two TextViews under a
 * ConstraintLayout root. The inflate overloads inflate the layout and pass its root to bind, which
 * finds all four children before calling the private constructor and otherwise throws naming the
 * first missing ID.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar;

import video.maker.photo.music.slideshow.R;

/**
 * 比例和缩放的布局
 */
public final class PopupSetRatioAndZoomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only the reference is bound; nothing in this class sets an adapter or item content.
     */
    @NonNull
    public final RecyclerView recyclerRatio;

    @NonNull
    public final ZoomScaleSeekBar sbZoom;

    @NonNull
    public final TextView tvSb;

    @NonNull
    public final TextView tvZoomValue;

    private PopupSetRatioAndZoomBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerRatio, @NonNull ZoomScaleSeekBar sbZoom,
            @NonNull TextView tvSb, @NonNull TextView tvZoomValue) {
        this.rootView = rootView;
        this.recyclerRatio = recyclerRatio;
        this.sbZoom = sbZoom;
        this.tvSb = tvSb;
        this.tvZoomValue = tvZoomValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupSetRatioAndZoomBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root's layout attributes produce no LayoutParams until a host adds
        // the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupSetRatioAndZoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here; when requested, attaching happens by hand below, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.popup_set_ratio_and_zoom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupSetRatioAndZoomBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported.
        int id;
        // Lookup order is recycler_ratio, sb_zoom, tv_sb, tv_zoom_value, so if every child were
        // absent recycler_ratio alone would be reported.
        missingId: {
            id = R.id.recycler_ratio;
            RecyclerView recyclerRatio = ViewBindings.findChildViewById(rootView, id);
            if (recyclerRatio == null) {
                break missingId;
            }

            id = R.id.sb_zoom;
            ZoomScaleSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
            if (sbZoom == null) {
                break missingId;
            }

            id = R.id.tv_sb;
            TextView tvSb = ViewBindings.findChildViewById(rootView, id);
            if (tvSb == null) {
                break missingId;
            }

            id = R.id.tv_zoom_value;
            TextView tvZoomValue = ViewBindings.findChildViewById(rootView, id);
            if (tvZoomValue == null) {
                break missingId;
            }

            // Cast only after all four lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new PopupSetRatioAndZoomBinding((ConstraintLayout) rootView, recyclerRatio,
                    sbZoom, tvSb, tvZoomValue);
        }
        // id still holds the ID whose lookup returned null, so its resource name identifies
        // exactly which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
