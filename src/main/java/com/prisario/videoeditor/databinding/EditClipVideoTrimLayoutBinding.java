/*
 * Binds the eight required child views of edit_clip_video_trim_layout, whose root is a
 * LinearLayout, into public final fields. Both inflate overloads build the tree from the layout
 * and pass its root to bind. bind checks each id in a fixed order and either returns a fully
 * filled binding or throws a NullPointerException naming the first id it did not find. A returned
 * binding therefore never holds a null field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.NoScrollViewPager;
import video.maker.photo.music.slideshow.R;

/**
 * Views of edit_clip_video_trim_layout: the preview box, its play control, the trim/cut tabs with their pager and the time-setting button.
 */
public final class EditClipVideoTrimLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MediaPreviewView mediaPreview;

    /**
     * Bound from R.id.play_contrl; the field takes its name from that id.
     */
    @NonNull
    public final AppCompatImageView playContrl;

    @NonNull
    public final RelativeLayout rlOk;

    @NonNull
    public final RelativeLayout rlVideo;

    @NonNull
    public final TabLayout tablayout;

    @NonNull
    public final AppCompatImageView timeSetting;

    /**
     * Typed as the app's CustomToolbarLayout, so the view under R.id.toolbar in this layout must
     * be that class or a subclass; another class fails the assignment in bind with a
     * ClassCastException.
     */
    @NonNull
    public final CustomToolbarLayout toolbar;

    @NonNull
    public final NoScrollViewPager viewPager;

    private EditClipVideoTrimLayoutBinding(@NonNull LinearLayout rootView, @NonNull MediaPreviewView mediaPreview, @NonNull AppCompatImageView playContrl, @NonNull RelativeLayout rlOk, @NonNull RelativeLayout rlVideo, @NonNull TabLayout tablayout, @NonNull AppCompatImageView timeSetting, @NonNull CustomToolbarLayout toolbar, @NonNull NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.mediaPreview = mediaPreview;
        this.playContrl = playContrl;
        this.rlOk = rlOk;
        this.rlVideo = rlVideo;
        this.tablayout = tablayout;
        this.timeSetting = timeSetting;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the tree gets no parent layout parameters and is
     * attached nowhere, so the caller must add getRoot() to a container.
     */
    @NonNull
    public static EditClipVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater so parent is used only to build layout parameters. When
     * attachToParent is true the root is added to parent afterwards, which requires parent to be
     * non-null.
     */
    @NonNull
    public static EditClipVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_clip_video_trim_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static EditClipVideoTrimLayoutBinding bind(@NonNull View rootView) {
        int id;
        // If media_preview through tablayout are found but time_setting is not, break leaves with
        // id equal to R.id.time_setting. toolbar and view_pager are then never looked up, and the
        // exception names time_setting.
        missingId: {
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

            id = R.id.rl_ok;
            RelativeLayout rlOk = ViewBindings.findChildViewById(rootView, id);
            if (rlOk == null) {
                break missingId;
            }

            id = R.id.rl_video;
            RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) {
                break missingId;
            }

            id = R.id.tablayout;
            TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
            if (tablayout == null) {
                break missingId;
            }

            id = R.id.time_setting;
            AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
            if (timeSetting == null) {
                break missingId;
            }

            id = R.id.toolbar;
            CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views; the cast requires the layout's
            // root to be a LinearLayout.
            return new EditClipVideoTrimLayoutBinding((LinearLayout) rootView, mediaPreview, playContrl, rlOk, rlVideo, tablayout, timeSetting, toolbar, viewPager);
        }
        // getResourceName turns the numeric id into its resource name, so the message shows a
        // readable id instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
