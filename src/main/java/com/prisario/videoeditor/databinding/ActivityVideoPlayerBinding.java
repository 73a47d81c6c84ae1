/*
 * Gives typed access to activity_video_player, whose FrameLayout root holds a back button, a title
 * row, a player container, a MediaPreviewView, a progress bar and the included playback controls.
 * inflate builds the tree from the layout and calls bind. bind looks up seven ids in order, wraps
 * the control_layout view in a VideoPlayerControlBinding and throws with the resource name of the
 * first id it cannot find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.mediasdk.view.MediaPreviewView;
import video.maker.photo.music.slideshow.R;

/**
 * Binds activity_video_player: the preview that plays one video, its title bar and its controls.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    /**
     * Nested binding built in bind from the view under control_layout; the controls are reached
     * through its own fields, not found here one by one.
     */
    @NonNull
    public final VideoPlayerControlBinding controlLayout;

    @NonNull
    public final FrameLayout playerContainer;

    /**
     * Typed MediaPreviewView by the generic lookup; a view of another type under preview_view
     * fails with a ClassCastException at assignment rather than with the missing-id error.
     */
    @NonNull
    public final MediaPreviewView previewView;

    @NonNull
    public final ProgressBar progressIndicator;

    /**
     * A plain LinearLayout found by id, unlike the select screens, where title_layout is wrapped
     * in a nested binding.
     */
    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView titleText;

    private ActivityVideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
            @NonNull VideoPlayerControlBinding controlLayout, @NonNull FrameLayout playerContainer,
            @NonNull MediaPreviewView previewView, @NonNull ProgressBar progressIndicator,
            @NonNull LinearLayout titleLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.controlLayout = controlLayout;
        this.playerContainer = playerContainer;
        this.previewView = previewView;
        this.progressIndicator = progressIndicator;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is attached nowhere and gets no layout params from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false and the parent is used only for layout params; the root is
        // added by hand, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
        // Every step stores its id before searching, so a break out of the labeled block carries
        // the id of the first missing view.
        int id;
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.control_layout;
            View controlLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (controlLayoutView == null) {
                break missingId;
            }
            // The controls are bound right after their root is found and before the player
            // container lookup; anything the nested bind throws comes out of this method first.
            VideoPlayerControlBinding controlLayout = VideoPlayerControlBinding.bind(controlLayoutView);

            id = R.id.player_container;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.preview_view;
            MediaPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.title_layout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The FrameLayout cast runs only once all seven views are found, so a missing id is
            // reported ahead of a wrong root type.
            return new ActivityVideoPlayerBinding((FrameLayout) rootView, backButton, controlLayout, playerContainer,
                    previewView, progressIndicator, titleLayout, titleText);
        }
        // For example, if progress_indicator is the first view not found, id equals
        // R.id.progress_indicator here and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
