/*
 * Binds the seven views of activity_doodle_layout that a doodle editing screen uses, plus the
 * LinearLayout root. Several fields are named differently from their ids: backButton is add_btn,
 * recIndicator is doodle_time_line and playButton is preview_play. inflate creates the layout and
 * calls bind, which resolves each id and fails on the first view it cannot find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_doodle_layout: the title bar, the preview with the doodle stickers over it, its play
 * button, the timeline of the doodles, the add button (backButton) and the time of the selected doodle
 * (recIndicator).
 */
public final class ActivityDoodleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound to R.id.add_btn, not to a back id. Its type is plain View, so callers need a cast for
     * anything beyond View methods.
     */
    @NonNull
    public final View backButton;

    /**
     * Bound to R.id.doodle_media_preview.
     */
    @NonNull
    public final MediaPreviewView mediaPreview;

    /**
     * Bound to R.id.preview_play; the view with that id must be an ImageView.
     */
    @NonNull
    public final ImageView playButton;

    @NonNull
    public final MyPlayPreviewView playPreview;

    /**
     * Bound to R.id.doodle_time_line and typed as plain View.
     */
    @NonNull
    public final View recIndicator;

    /**
     * Bound to R.id.stickerview, which is written without an underscore.
     */
    @NonNull
    public final StickerView stickerView;

    @NonNull
    public final CustomToolbarLayout titleBar;

    private ActivityDoodleLayoutBinding(@NonNull LinearLayout rootView, @NonNull View backButton, @NonNull MediaPreviewView mediaPreview, @NonNull ImageView playButton, @NonNull MyPlayPreviewView playPreview, @NonNull View recIndicator, @NonNull StickerView stickerView, @NonNull CustomToolbarLayout titleBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.mediaPreview = mediaPreview;
        this.playButton = playButton;
        this.playPreview = playPreview;
        this.recIndicator = recIndicator;
        this.stickerView = stickerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching gives a root with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root instead of the parent, while a
        // non-null parent still sets its layout params.
        View root = inflater.inflate(R.layout.activity_doodle_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivityDoodleLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById searches only below rootView, so these ids must be on descendants
            // of the root, not on the root itself.
            id = R.id.add_btn;
            // The local takes the field's name while the id is add_btn, so an error message for
            // this view names add_btn.
            View backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.doodle_media_preview;
            MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }
            id = R.id.preview_play;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.play_preview;
            MyPlayPreviewView playPreview = ViewBindings.findChildViewById(rootView, id);
            if (playPreview == null) {
                break missingId;
            }
            id = R.id.doodle_time_line;
            View recIndicator = ViewBindings.findChildViewById(rootView, id);
            if (recIndicator == null) {
                break missingId;
            }
            id = R.id.stickerview;
            StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
            if (stickerView == null) {
                break missingId;
            }
            id = R.id.title_bar;
            CustomToolbarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The layout root must be a LinearLayout; any other root type makes this cast throw
            // ClassCastException.
            return new ActivityDoodleLayoutBinding((LinearLayout) rootView, backButton, mediaPreview, playButton, playPreview, recIndicator, stickerView, titleBar);
        }
        // id is left at the lookup that failed. For example, if stickerview is absent, the message
        // names stickerview even though the field is stickerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
