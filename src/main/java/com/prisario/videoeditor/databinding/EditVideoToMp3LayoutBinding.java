/*
 * Gives typed access to the views of edit_video_to_mp3_layout: a custom toolbar, a
 * MediaPreviewView, a VideoTrimView and the controls and containers around them. Callers inflate
 * the layout or pass an already inflated root to bind, and inflate always ends in bind. bind
 * checks the children one by one and either returns an instance holding all of them in final
 * fields or throws a NullPointerException naming the first id that was absent.
 */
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

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.VideoTrimView;

import video.maker.photo.music.slideshow.R;

/**
 * Binds edit_video_to_mp3_layout. The root must be a LinearLayout, and all eight children,
 * including MediaPreviewView and VideoTrimView, are required.
 */
public final class EditVideoToMp3LayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from the id custom_toolbar_layout, not from an id named toolbar.
     */
    @NonNull
    public final CustomToolbarLayout toolbar;

    @NonNull
    public final MediaPreviewView videoView;

    @NonNull
    public final AppCompatImageView playContrl;

    @NonNull
    public final TextView rlExprot;

    @NonNull
    public final RelativeLayout toolbarLayout;

    @NonNull
    public final RelativeLayout videoLayout;

    @NonNull
    public final AppCompatImageView timeSetting;

    /**
     * Bound from video_trim_view, the last id that bind checks.
     */
    @NonNull
    public final VideoTrimView videoTrim;

    /**
     * Private so instances come only from bind, which has already rejected any null child; the
     * final fields keep these references for the life of the binding.
     */
    private EditVideoToMp3LayoutBinding(@NonNull LinearLayout rootView,
            @NonNull CustomToolbarLayout toolbar,
            @NonNull MediaPreviewView videoView, @NonNull AppCompatImageView playContrl,
            @NonNull TextView rlExprot, @NonNull RelativeLayout toolbarLayout,
            @NonNull RelativeLayout videoLayout, @NonNull AppCompatImageView timeSetting,
            @NonNull VideoTrimView videoTrim) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.videoView = videoView;
        this.playContrl = playContrl;
        this.rlExprot = rlExprot;
        this.toolbarLayout = toolbarLayout;
        this.videoLayout = videoLayout;
        this.timeSetting = timeSetting;
        this.videoTrim = videoTrim;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, giving a detached root whose XML layout_ attributes have
        // no container to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so the returned view is always the layout root
        // that bind expects; with a parent, layout params are still generated from it.
        View root = inflater.inflate(R.layout.edit_video_to_mp3_layout, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditVideoToMp3LayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first required view that is missing.
        int id;
        missingId: {
            // Checks start with the toolbar and the video view, so when both the toolbar and the
            // trim view are absent, the error names custom_toolbar_layout.
            id = R.id.custom_toolbar_layout;
            CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.video_view;
            MediaPreviewView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // From here on, field names differ from the ids: play_contrl feeds playContrl,
            // rl_exprot feeds rlExprot, and rl_toolbar_layout and rl_video feed toolbarLayout
            // and videoLayout.
            id = R.id.play_contrl;
            AppCompatImageView playContrl = ViewBindings.findChildViewById(rootView, id);
            if (playContrl == null) {
                break missingId;
            }

            id = R.id.rl_exprot;
            TextView rlExprot = ViewBindings.findChildViewById(rootView, id);
            if (rlExprot == null) {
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
            VideoTrimView videoTrim = ViewBindings.findChildViewById(rootView, id);
            if (videoTrim == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all eight lookups succeed, so a wrong root
            // type surfaces as ClassCastException rather than as a missing-view error.
            return new EditVideoToMp3LayoutBinding((LinearLayout) rootView, toolbar,
                    videoView, playContrl, rlExprot, toolbarLayout, videoLayout, timeSetting,
                    videoTrim);
        }
        // Resolves the failed id to its resource name so the exception text identifies the view,
        // for example rl_exprot when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
