/*
 * Gives typed access to activity_video_reverse: a LinearLayout root with a title bar, a TextView
 * under rl_ok, a MediaPreviewView, two image controls and a VideoTrimView. The three-argument
 * inflate builds the tree and calls bind. bind resolves six ids in order and throws with the
 * resource name of the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.VideoTrimView;

import video.maker.photo.music.slideshow.R;

/** Binds activity_video_reverse. */
public final class ActivityVideoReverseBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; bind casts the received view to LinearLayout after
     * all lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomToolbarLayout titleBar;

    /**
     * Typed TextView by the generic lookup in bind; a view of another type under rl_ok fails with
     * a ClassCastException at assignment, not with the missing-id error.
     */
    @NonNull
    public final TextView rlOk;

    @NonNull
    public final MediaPreviewView mediaPreview;

    @NonNull
    public final AppCompatImageView playContrl;

    @NonNull
    public final AppCompatImageView timeSetting;

    @NonNull
    public final VideoTrimView videoTrimView;

    private ActivityVideoReverseBinding(@NonNull LinearLayout rootView,
            @NonNull CustomToolbarLayout titleBar, @NonNull TextView rlOk,
            @NonNull MediaPreviewView mediaPreview, @NonNull AppCompatImageView playContrl,
            @NonNull AppCompatImageView timeSetting, @NonNull VideoTrimView videoTrimView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.rlOk = rlOk;
        this.mediaPreview = mediaPreview;
        this.playContrl = playContrl;
        this.timeSetting = timeSetting;
        this.videoTrimView = videoTrimView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This class has only the three-argument inflate, so callers with no container pass null and
     * false explicitly.
     */
    @NonNull
    public static ActivityVideoReverseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params because attachToRoot is false; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_video_reverse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoReverseBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null and breaks out of the
        // block, id names the missing view.
        int id;
        missingId: {
            id = R.id.title_bar;
            CustomToolbarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.rl_ok;
            TextView rlOk = ViewBindings.findChildViewById(rootView, id);
            if (rlOk == null) {
                break missingId;
            }

            id = R.id.media_preview;
            MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            id = R.id.play_contrl;
            AppCompatImageView playContrl = ViewBindings.findChildViewById(rootView, id);
            if (playContrl == null) {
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

            // The LinearLayout cast is reached only when all six views exist, so a missing id is
            // reported ahead of a wrong root type.
            return new ActivityVideoReverseBinding((LinearLayout) rootView, titleBar, rlOk,
                    mediaPreview, playContrl, timeSetting, videoTrimView);
        }
        // For example, if time_setting is missing, id equals R.id.time_setting here and the
        // message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
