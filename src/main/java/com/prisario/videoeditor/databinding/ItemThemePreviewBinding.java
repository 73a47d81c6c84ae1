/*
 * Binds one theme preview item's six child views into final fields after checking that they all
 * exist. inflate always builds a detached item and adds it to the parent only on request; bind
 * does the lookups and the null check, then hands everything to the private constructor. Unlike
 * the bindings that use a labeled block, this one has no parent-free inflate overload, and it
 * reports a missing view without naming its id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.view.ThemeDownloadView;
import com.airbnb.lottie.LottieAnimationView;
import video.maker.photo.music.slideshow.R;

/**
 * Views of item_theme_preview: one theme's page in the theme preview, with its favourite button.
 */
public final class ItemThemePreviewBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view given to bind, cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView ivFavorite;

    @NonNull
    public final LottieAnimationView ivFavoriteTouch;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ThemeDownloadView downloadView;

    /**
     * Private, so every instance comes from bind and has passed its null check.
     */
    private ItemThemePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPreview,
            @NonNull TextView tvName, @NonNull TextView ivFavorite,
            @NonNull LottieAnimationView ivFavoriteTouch, @NonNull ProgressBar progressBar,
            @NonNull ThemeDownloadView downloadView) {
        this.rootView = rootView;
        this.ivPreview = ivPreview;
        this.tvName = tvName;
        this.ivFavorite = ivFavorite;
        this.ivFavoriteTouch = ivFavoriteTouch;
        this.progressBar = progressBar;
        this.downloadView = downloadView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the returned view is the item root, which
        // bind expects. If attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.item_theme_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThemePreviewBinding bind(@NonNull View rootView) {
        // All six lookups run before any check, so one missing view does not stop the other
        // searches. Each search looks only below rootView.
        ImageView ivPreview = ViewBindings.findChildViewById(rootView, R.id.iv_preview);
        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
        TextView ivFavorite = ViewBindings.findChildViewById(rootView, R.id.iv_favorite);
        LottieAnimationView ivFavoriteTouch = ViewBindings.findChildViewById(rootView, R.id.iv_favorite_touch);
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
        ThemeDownloadView downloadView = ViewBindings.findChildViewById(rootView, R.id.download_view);
        // One combined check: if any view is null, the message cannot say which one, because no id
        // is kept.
        if (ivPreview == null || tvName == null || ivFavorite == null || ivFavoriteTouch == null || progressBar == null
                || downloadView == null) {
            throw new NullPointerException("Missing required view in item_theme_preview");
        }
        // The cast throws ClassCastException if the item root is not a FrameLayout.
        return new ItemThemePreviewBinding((FrameLayout) rootView, ivPreview, tvName, ivFavorite, ivFavoriteTouch, progressBar, downloadView);
    }
}
