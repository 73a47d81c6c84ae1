/*
 * Binds the thirteen views of activity_compress that a compress screen needs. These are the
 * preview and its play control, the progress bar, the resolution and quality rows with their value
 * labels, the estimated size texts and the compress button. Callers get an instance from inflate,
 * which creates the layout and then calls bind, or from bind on a root inflated elsewhere. bind
 * either returns an instance with every field set or throws, never a partly filled one.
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
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_compress: preview with its play button and seek bar, the resolution and quality rows and the compress button.
 */
public final class ActivityCompressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView compressButton;

    @NonNull
    public final TextView estimatedSizeLabel;

    @NonNull
    public final TextView estimatedSizeValue;

    /**
     * The type comes from the media SDK package; bind casts whatever view has id media_preview to
     * this class.
     */
    @NonNull
    public final MediaPreviewView mediaPreview;

    @NonNull
    public final AppCompatImageView previewPlay;

    /**
     * Uses the app's own MySeekbar class, so the view with id progress_seek_bar must be of that
     * class.
     */
    @NonNull
    public final MySeekbar progressSeekBar;

    @NonNull
    public final LinearLayout qualityButton;

    @NonNull
    public final TextView rateQualityValue;

    @NonNull
    public final LinearLayout resolutionButton;

    @NonNull
    public final TextView resolutionValue;

    /**
     * Despite the rl prefix, this is declared as a FrameLayout, and the view with id rl_container
     * must be one.
     */
    @NonNull
    public final FrameLayout rlContainer;

    @NonNull
    public final TextView targetQualityValue;

    @NonNull
    public final CustomToolbarLayout titleBar;

    /**
     * The argument order has to match the order of the views passed from bind; all thirteen views
     * are positional, so two of the same type swapped there would compile silently.
     */
    private ActivityCompressBinding(@NonNull LinearLayout rootView, @NonNull TextView compressButton, @NonNull TextView estimatedSizeLabel, @NonNull TextView estimatedSizeValue, @NonNull MediaPreviewView mediaPreview, @NonNull AppCompatImageView previewPlay, @NonNull MySeekbar progressSeekBar, @NonNull LinearLayout qualityButton, @NonNull TextView rateQualityValue, @NonNull LinearLayout resolutionButton, @NonNull TextView resolutionValue, @NonNull FrameLayout rlContainer, @NonNull TextView targetQualityValue, @NonNull CustomToolbarLayout titleBar) {
        this.rootView = rootView;
        this.compressButton = compressButton;
        this.estimatedSizeLabel = estimatedSizeLabel;
        this.estimatedSizeValue = estimatedSizeValue;
        this.mediaPreview = mediaPreview;
        this.previewPlay = previewPlay;
        this.progressSeekBar = progressSeekBar;
        this.qualityButton = qualityButton;
        this.rateQualityValue = rateQualityValue;
        this.resolutionButton = resolutionButton;
        this.resolutionValue = resolutionValue;
        this.rlContainer = rlContainer;
        this.targetQualityValue = targetQualityValue;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCompressBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, giving a detached root without container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCompressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach so it returns the layout's root; passing parent still lets
        // the root's layout params be built for that container.
        View root = inflater.inflate(R.layout.activity_compress, parent, false);
        // Attaching happens only on request. A null parent combined with attachToParent true
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivityCompressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The thirteen lookups go in alphabetical order of id, and each one assigns id before
            // searching so the failure path can report it.
            id = R.id.compress_button;
            // findChildViewById looks through the children of rootView, so a root that is not a
            // ViewGroup makes this first lookup fail.
            TextView compressButton = ViewBindings.findChildViewById(rootView, id);
            if (compressButton == null) {
                break missingId;
            }

            id = R.id.estimated_size_label;
            TextView estimatedSizeLabel = ViewBindings.findChildViewById(rootView, id);
            if (estimatedSizeLabel == null) {
                break missingId;
            }

            id = R.id.estimated_size_value;
            TextView estimatedSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (estimatedSizeValue == null) {
                break missingId;
            }

            id = R.id.media_preview;
            // If media_preview is absent, the three lookups before it succeed, and the break
            // leaves id set to media_preview for the message.
            MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            id = R.id.preview_play;
            AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
            if (previewPlay == null) {
                break missingId;
            }

            id = R.id.progress_seek_bar;
            MySeekbar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (progressSeekBar == null) {
                break missingId;
            }

            id = R.id.quality_button;
            LinearLayout qualityButton = ViewBindings.findChildViewById(rootView, id);
            if (qualityButton == null) {
                break missingId;
            }

            id = R.id.rate_quality_value;
            TextView rateQualityValue = ViewBindings.findChildViewById(rootView, id);
            if (rateQualityValue == null) {
                break missingId;
            }

            id = R.id.resolution_button;
            LinearLayout resolutionButton = ViewBindings.findChildViewById(rootView, id);
            if (resolutionButton == null) {
                break missingId;
            }

            id = R.id.resolution_value;
            TextView resolutionValue = ViewBindings.findChildViewById(rootView, id);
            if (resolutionValue == null) {
                break missingId;
            }

            id = R.id.rl_container;
            FrameLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlContainer == null) {
                break missingId;
            }

            id = R.id.target_quality_value;
            TextView targetQualityValue = ViewBindings.findChildViewById(rootView, id);
            if (targetQualityValue == null) {
                break missingId;
            }

            id = R.id.title_bar;
            CustomToolbarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root must be a LinearLayout in the layout file; otherwise this cast throws
            // ClassCastException after all lookups have passed.
            return new ActivityCompressBinding((LinearLayout) rootView, compressButton, estimatedSizeLabel, estimatedSizeValue, mediaPreview, previewPlay, progressSeekBar, qualityButton, rateQualityValue, resolutionButton, resolutionValue, rlContainer, targetQualityValue, titleBar);
        }
        // getResourceName turns the id into a name of the form package:id/entry, so the exception
        // names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
