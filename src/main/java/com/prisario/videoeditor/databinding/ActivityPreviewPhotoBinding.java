/*
 * Gives typed access to six views of activity_preview_photo beneath a FrameLayout root: a pager,
 * back, a toggle image and a trim row of icon and text. Unlike the other bindings, getRoot returns
 * a FrameLayout. inflate always hands its result to bind. bind either finds all six ids or throws,
 * naming the first one missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_preview_photo: the full-screen pager, back, the selection toggle and the trim / duration button.
 */
public final class ActivityPreviewPhotoBinding implements ViewBinding {
    /**
     * A FrameLayout, so the view passed to bind must be one too, or the final cast fails.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView mediaItemSerialNumberToggle;

    @NonNull
    public final LinearLayout trimButtons;

    @NonNull
    public final ImageView trimIcon;

    @NonNull
    public final TextView trimText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Only bind calls this, once all six lookups returned non-null. The argument order must match
     * that call, because back, mediaItemSerialNumberToggle and trimIcon share the ImageView type.
     */
    private ActivityPreviewPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView back, @NonNull ImageView mediaItemSerialNumberToggle, @NonNull LinearLayout trimButtons, @NonNull ImageView trimIcon, @NonNull TextView trimText, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.back = back;
        this.mediaItemSerialNumberToggle = mediaItemSerialNumberToggle;
        this.trimButtons = trimButtons;
        this.trimIcon = trimIcon;
        this.trimText = trimText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. parent, if given, only supplies layout params, and it must
        // be non-null when attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_preview_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreviewPhotoBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so after a break, id names the failed lookup.
        // The order runs from back to view_pager; with back and trim_text both missing, back is
        // reported.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.media_item_serial_number_toggle;
            ImageView mediaItemSerialNumberToggle = ViewBindings.findChildViewById(rootView, id);
            if (mediaItemSerialNumberToggle == null) {
                break missingId;
            }

            id = R.id.trim_buttons;
            LinearLayout trimButtons = ViewBindings.findChildViewById(rootView, id);
            if (trimButtons == null) {
                break missingId;
            }

            // R.id.trim_icon is the same id constant other layouts use. The search stays inside
            // rootView, so only this layout's view with that id is found.
            id = R.id.trim_icon;
            ImageView trimIcon = ViewBindings.findChildViewById(rootView, id);
            if (trimIcon == null) {
                break missingId;
            }

            id = R.id.trim_text;
            TextView trimText = ViewBindings.findChildViewById(rootView, id);
            if (trimText == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // rootView must be a FrameLayout, unlike the LinearLayout roots of the neighbouring
            // bindings, or this cast throws.
            return new ActivityPreviewPhotoBinding((FrameLayout) rootView, back, mediaItemSerialNumberToggle, trimButtons, trimIcon, trimText, viewPager);
        }
        // Turns the failed id into its resource name for the error text. No partial binding is
        // returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
