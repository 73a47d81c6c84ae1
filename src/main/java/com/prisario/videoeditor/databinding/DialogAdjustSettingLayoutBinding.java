/*
 * Gives typed access to dialog_adjust_setting_layout. inflate builds the tree from the layout and
 * calls bind. bind finds three TextViews by id in order, wraps them with the LinearLayout root and
 * throws with the resource name of the first id it cannot find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

/**
 * Holds typed references to dialog_adjust_setting_layout: the title and the apply-to-all and reset buttons.
 */
public final class DialogAdjustSettingLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView applyButton;

    @NonNull
    public final TextView resetButton;

    @NonNull
    public final TextView titleText;

    private DialogAdjustSettingLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView applyButton, @NonNull TextView resetButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.resetButton = resetButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAdjustSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the dialog root is attached nowhere and gets no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdjustSettingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params since attachToRoot is false; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_adjust_setting_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAdjustSettingLayoutBinding bind(@NonNull View rootView) {
        // Each step stores its id before searching, so leaving the labeled block early keeps the
        // id of the missing view.
        int id;
        missingId: {
            id = R.id.apply_button;
            TextView applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.reset_button;
            TextView resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after all three lookups pass, so a missing id is
            // reported ahead of a wrong root type.
            return new DialogAdjustSettingLayoutBinding((LinearLayout) rootView, applyButton, resetButton, titleText);
        }
        // For example, if reset_button is missing, id equals R.id.reset_button here and the
        // message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
