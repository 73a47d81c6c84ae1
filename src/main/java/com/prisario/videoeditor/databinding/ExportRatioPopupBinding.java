/*
 * Gives typed access to the views of export_ratio_popup. Unlike the other bindings here, the
 * constructor takes only the root, and bind fills the twelve public fields afterwards with plain
 * lookups that are never checked. A field is therefore null when its id is absent from the layout,
 * and bind does not throw. The fields are not final, so callers can also reassign them.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.DialSeekbar;

import video.maker.photo.music.slideshow.R;

public final class ExportRatioPopupBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public AppCompatImageView ratioIcon1;

    @NonNull
    public AppCompatImageView ratioIcon2;

    @NonNull
    public AppCompatImageView ratioIcon3;

    @NonNull
    public AppCompatImageView ratioIcon4;

    @NonNull
    public AppCompatImageView ratioIcon5;

    @NonNull
    public AppCompatTextView ratioLabel1;

    @NonNull
    public AppCompatImageView ratioIcon6;

    @NonNull
    public DialSeekbar rsbFrame;

    @NonNull
    public AppCompatTextView ratioLabel2;

    @NonNull
    public AppCompatTextView ratioLabel3;

    @NonNull
    public AppCompatTextView ratioLabel4;

    @NonNull
    public AppCompatTextView ratioLabel5;

    /**
     * Sets only the root; every child field stays null until bind assigns it.
     */
    private ExportRatioPopupBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExportRatioPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root is returned detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExportRatioPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here so the returned view is the layout root; adding it to the
        // parent happens afterwards only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.export_ratio_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds export_ratio_popup: the four resolution buttons (btn_1080, btn_2k, btn_480, btn_720) with their size labels, the frame label with its toggle and arrow, and the frame dial. */
    @NonNull
    public static ExportRatioPopupBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException at once.
        ExportRatioPopupBinding binding = new ExportRatioPopupBinding((ConstraintLayout) rootView);
        // The numbered fields do not follow the ids' order: ratioIcon1 is btn_1080, ratioIcon2 is
        // btn_2k, ratioIcon3 is btn_480 and ratioIcon4 is btn_720.
        binding.ratioIcon1 = ViewBindings.findChildViewById(rootView, R.id.btn_1080);
        binding.ratioIcon2 = ViewBindings.findChildViewById(rootView, R.id.btn_2k);
        binding.ratioIcon3 = ViewBindings.findChildViewById(rootView, R.id.btn_480);
        binding.ratioIcon4 = ViewBindings.findChildViewById(rootView, R.id.btn_720);
        binding.ratioIcon5 = ViewBindings.findChildViewById(rootView, R.id.ratio_icon5);
        binding.ratioIcon6 = ViewBindings.findChildViewById(rootView, R.id.ratio_icon6);
        binding.ratioLabel1 = ViewBindings.findChildViewById(rootView, R.id.ratio_label1);
        binding.ratioLabel2 = ViewBindings.findChildViewById(rootView, R.id.ratio_label2);
        binding.ratioLabel3 = ViewBindings.findChildViewById(rootView, R.id.ratio_label3);
        binding.ratioLabel4 = ViewBindings.findChildViewById(rootView, R.id.ratio_label4);
        binding.ratioLabel5 = ViewBindings.findChildViewById(rootView, R.id.ratio_label5);
        // rsb_frame is assigned last, and the method returns the binding whatever these lookups
        // found.
        binding.rsbFrame = ViewBindings.findChildViewById(rootView, R.id.rsb_frame);
        return binding;
    }
}
