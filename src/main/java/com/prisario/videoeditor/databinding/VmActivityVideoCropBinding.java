/*
 * Gives the video crop screen typed access to its twelve views: the GL video surface with the crop
 * overlay, the preview play button and seek bar, the crop-size and ratio controls, and the ok and
 * cancel buttons with their parts. Either inflate variant inflates vm_activity_video_crop
 * detached, adds it to a parent on request, then calls bind. bind resolves all twelve ids in a
 * fixed order and either constructs the binding or throws naming the first absent view. Fields are
 * final and set only by the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.view.crop.CropImageView;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import video.maker.photo.music.slideshow.R;

/**
 * Views of vm_activity_video_crop: the video with the crop overlay, play button and seek bar, the ratio bar and the ok/cancel buttons.
 */
public final class VmActivityVideoCropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout cancelBtn;

    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final AppCompatImageView ivRatioSwitch;

    @NonNull
    public final LinearLayout layoutCropSize;

    @NonNull
    public final FrameLayout okBtn;

    @NonNull
    public final AppCompatImageView okIconBtn;

    @NonNull
    public final TextView okTvBtn;

    @NonNull
    public final AppCompatImageView previewPlay;

    /**
     * Typed as MySeekbar, unlike the framework SeekBar in the player control binding, although
     * both layouts use the id seek_bar.
     */
    @NonNull
    public final MySeekbar seekBar;

    @NonNull
    public final TextView tvCropSize;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final VideoGLTextureView videoView;

    /**
     * Several parameters share a type: three AppCompatImageViews, three TextViews and two
     * FrameLayouts. A reordered argument list would therefore compile but bind the wrong views.
     */
    private VmActivityVideoCropBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cancelBtn, @NonNull CropImageView cropImageView, @NonNull AppCompatImageView ivRatioSwitch, @NonNull LinearLayout layoutCropSize, @NonNull FrameLayout okBtn, @NonNull AppCompatImageView okIconBtn, @NonNull TextView okTvBtn, @NonNull AppCompatImageView previewPlay, @NonNull MySeekbar seekBar, @NonNull TextView tvCropSize, @NonNull TextView tvOk, @NonNull VideoGLTextureView videoView) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.cropImageView = cropImageView;
        this.ivRatioSwitch = ivRatioSwitch;
        this.layoutCropSize = layoutCropSize;
        this.okBtn = okBtn;
        this.okIconBtn = okIconBtn;
        this.okTvBtn = okTvBtn;
        this.previewPlay = previewPlay;
        this.seekBar = seekBar;
        this.tvCropSize = tvCropSize;
        this.tvOk = tvOk;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VmActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VmActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here so inflate returns the layout root itself, which bind needs.
        // When attachToParent is true the view is added afterwards, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.vm_activity_video_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static VmActivityVideoCropBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup so the break leaves it holding the failed id.
            // Lookups go in alphabetical id order, from cancel_btn first to video_view last.
            id = R.id.cancel_btn;
            FrameLayout cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.crop_image_view;
            // The generic lookup result is cast to CropImageView on assignment. A different view
            // type under crop_image_view therefore throws a ClassCastException here instead of
            // yielding null.
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            id = R.id.iv_ratio_switch;
            AppCompatImageView ivRatioSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivRatioSwitch == null) {
                break missingId;
            }

            id = R.id.layout_crop_size;
            LinearLayout layoutCropSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutCropSize == null) {
                break missingId;
            }

            id = R.id.ok_btn;
            FrameLayout okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            id = R.id.ok_icon_btn;
            AppCompatImageView okIconBtn = ViewBindings.findChildViewById(rootView, id);
            if (okIconBtn == null) {
                break missingId;
            }

            id = R.id.ok_tv_btn;
            TextView okTvBtn = ViewBindings.findChildViewById(rootView, id);
            if (okTvBtn == null) {
                break missingId;
            }

            id = R.id.preview_play;
            AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
            if (previewPlay == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            MySeekbar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tv_crop_size;
            TextView tvCropSize = ViewBindings.findChildViewById(rootView, id);
            if (tvCropSize == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.video_view;
            VideoGLTextureView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view. The LinearLayout cast is the
            // final requirement on the root.
            return new VmActivityVideoCropBinding((LinearLayout) rootView, cancelBtn, cropImageView, ivRatioSwitch, layoutCropSize, okBtn, okIconBtn, okTvBtn, previewPlay, seekBar, tvCropSize, tvOk, videoView);
        }
        // The resource name, of the form package:id/entry, goes into the message so the failure
        // names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
