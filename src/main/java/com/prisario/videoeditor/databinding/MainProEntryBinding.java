/*
 * Binds the home screen's Pro strip: an icon and a text label under a LinearLayout root. inflate
 * creates the view and delegates to bind. bind finds pro_icon and then pro_text inside a labeled
 * block, building the binding only when both exist and otherwise throwing with the first missing
 * view's resource name.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import video.maker.photo.music.slideshow.R;

/**
 * Binds main_pro_entry, the Pro strip of the home screen.
 */
public final class MainProEntryBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the bound view, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView proIcon;

    @NonNull
    public final TextView proText;

    /**
     * Private; bind calls it only after both lookups succeed, so neither field is null.
     */
    private MainProEntryBinding(@NonNull LinearLayout rootView, @NonNull ImageView proIcon, @NonNull TextView proText) {
        this.rootView = rootView;
        this.proIcon = proIcon;
        this.proText = proText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainProEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so the strip is detached and its root layout_ attributes
        // are not resolved against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainProEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with false and attaches by hand, so bind receives the strip root instead of the
        // parent; parent must be non-null when attaching.
        View root = inflater.inflate(R.layout.main_pro_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainProEntryBinding bind(@NonNull View rootView) {
        int id;
        // id records the current lookup, so if pro_icon is missing the break reports it and
        // pro_text is never searched.
        missingId: {
            id = R.id.pro_icon;
            ImageView proIcon = ViewBindings.findChildViewById(rootView, id);
            if (proIcon == null) {
                break missingId;
            }

            id = R.id.pro_text;
            TextView proText = ViewBindings.findChildViewById(rootView, id);
            if (proText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the strip root is not a LinearLayout.
            return new MainProEntryBinding((LinearLayout) rootView, proIcon, proText);
        }
        // Resolves the failing id into its resource name so that the exception identifies the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
