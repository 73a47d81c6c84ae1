/*
 * Gives typed access to the select_quality_dialog tree: a LinearLayout root holding a RadioGroup
 * and a second LinearLayout. inflate produces the tree and passes it to bind. bind fetches
 * quality_group and then size_group, and returns a binding only when both exist.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import video.maker.photo.music.slideshow.R;

/**
 * Views of select_quality_dialog: three quality radio rows and the size text beside each.
 */
public final class SelectQualityDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only the group is bound; its radio buttons and the size group's children have no fields
     * here.
     */
    @NonNull
    public final RadioGroup qualityGroup;

    @NonNull
    public final LinearLayout sizeGroup;

    private SelectQualityDialogBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup qualityGroup, @NonNull LinearLayout sizeGroup) {
        this.rootView = rootView;
        this.qualityGroup = qualityGroup;
        this.sizeGroup = sizeGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectQualityDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectQualityDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only uses parent for layout params; addView below attaches, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.select_quality_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static SelectQualityDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.quality_group;
            RadioGroup qualityGroup = ViewBindings.findChildViewById(rootView, id);
            if (qualityGroup == null) {
                break missingId;
            }

            // Reached only when quality_group was found, so if both are missing, the error names
            // quality_group.
            id = R.id.size_group;
            LinearLayout sizeGroup = ViewBindings.findChildViewById(rootView, id);
            if (sizeGroup == null) {
                break missingId;
            }

            // A root of any type other than LinearLayout throws ClassCastException here.
            return new SelectQualityDialogBinding((LinearLayout) rootView, qualityGroup, sizeGroup);
        }
        // The message is the fixed prefix followed by the full resource name, for example ending
        // in id/size_group.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
