package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.VideoTrimView;

import video.maker.photo.music.slideshow.R;

/**
 * Binds edit_video_to_mp3_layout. The root must be a LinearLayout, and all eight children,
 * including VideoGLTextureView and VideoTrimView, are required.
 */
public final class EditVideoToMp3LayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomToolbarLayout customToolbarLayout;

    @NonNull
    public final VideoGLTextureView mediaPreview;

    @NonNull
    public final AppCompatImageView playControl;

    @NonNull
    public final TextView exportText;

    @NonNull
    public final RelativeLayout toolbarLayout;

    @NonNull
    public final RelativeLayout videoLayout;

    @NonNull
    public final AppCompatImageView timeSetting;

    @NonNull
    public final VideoTrimView videoTrimView;

    private EditVideoToMp3LayoutBinding(@NonNull LinearLayout rootView,
            @NonNull CustomToolbarLayout customToolbarLayout,
            @NonNull VideoGLTextureView mediaPreview, @NonNull AppCompatImageView playControl,
            @NonNull TextView exportText, @NonNull RelativeLayout toolbarLayout,
            @NonNull RelativeLayout videoLayout, @NonNull AppCompatImageView timeSetting,
            @NonNull VideoTrimView videoTrimView) {
        this.rootView = rootView;
        this.customToolbarLayout = customToolbarLayout;
        this.mediaPreview = mediaPreview;
        this.playControl = playControl;
        this.exportText = exportText;
        this.toolbarLayout = toolbarLayout;
        this.videoLayout = videoLayout;
        this.timeSetting = timeSetting;
        this.videoTrimView = videoTrimView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, so the root's XML layout params are not resolved against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching. The parent, if given, only supplies layout
        // params, and the single addView happens below.
        View root = inflater.inflate(R.layout.edit_video_to_mp3_layout, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first required view that is missing.
        int id;
        missingId: {
            id = R.id.custom_toolbar_layout;
            CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (customToolbarLayout == null) {
                break missingId;
            }

            id = R.id.mediaPreview;
            VideoGLTextureView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            // From here on, field names differ from the ids: play_contrl feeds playControl,
            // rl_exprot feeds exportText, and rl_toolbar_layout and rl_video feed toolbarLayout
            // and videoLayout.
            id = R.id.play_contrl;
            AppCompatImageView playControl = ViewBindings.findChildViewById(rootView, id);
            if (playControl == null) {
                break missingId;
            }

            id = R.id.rl_exprot;
            TextView exportText = ViewBindings.findChildViewById(rootView, id);
            if (exportText == null) {
                break missingId;
            }

            id = R.id.rl_toolbar_layout;
            RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.rl_video;
            RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            id = R.id.time_setting;
            AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
            if (timeSetting == null) {
                break missingId;
            }

            id = R.id.video_trim_view;
            VideoTrimView videoTrimView = ViewBindings.findChildViewById(rootView, id);
            if (videoTrimView == null) {
                break missingId;
            }

            // Casting to LinearLayout throws ClassCastException for any other root. Order matters,
            // because the two RelativeLayouts and the two AppCompatImageViews could be swapped
            // without a compile error.
            return new EditVideoToMp3LayoutBinding((LinearLayout) rootView, customToolbarLayout,
                    mediaPreview, playControl, exportText, toolbarLayout, videoLayout, timeSetting,
                    videoTrimView);
        }
        // id names the lookup that came back null, not the last view in the list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
