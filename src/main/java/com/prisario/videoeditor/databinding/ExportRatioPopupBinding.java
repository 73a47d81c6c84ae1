package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.seekbar.DialSeekbar;

/**
 * Holds the popup's six ratio icons, five ratio labels and the DialSeekbar, under a
 * ConstraintLayout root. The fields are not final, so they can be reassigned after construction.
 */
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
    public DialSeekbar ratioDial;

    @NonNull
    public AppCompatTextView ratioLabel2;

    @NonNull
    public AppCompatTextView ratioLabel3;

    @NonNull
    public AppCompatTextView ratioLabel4;

    @NonNull
    public AppCompatTextView ratioLabel5;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
