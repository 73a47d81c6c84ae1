/*
 * Wraps the billing banner layout, which exposes no child views, only its LinearLayout root
 * through getRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.layout_billing_banner: the banner that invites the user to go premium.
 */
public final class LayoutBillingBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private; bind is the only caller.
     */
    private LayoutBillingBannerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBillingBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBillingBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand, so the returned view is the banner root, not the parent.
        // If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.layout_billing_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBillingBannerBinding bind(@NonNull View rootView) {
        // An explicit guard despite @NonNull: a null root fails here with a NullPointerException
        // named rootView. A root that is not a LinearLayout fails instead with a
        // ClassCastException on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LayoutBillingBannerBinding((LinearLayout) rootView);
    }
}
