/*
 * Gives typed access to the views of edit_exit_diaglog_layout, a ConstraintLayout with seven
 * required children. Both inflate overloads end in bind, which looks up each child by id in a
 * fixed order. It either builds an instance holding all seven or throws, naming the first id it
 * could not find. Instances are made only by bind through the private constructor, so every field
 * is set once and never changes afterwards, and getRoot hands back the same root that bind was
 * given.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

public final class EditExitDiaglogLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView cancelIcon;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final ImageView exitIcon;

    @NonNull
    public final TextView exitText;

    @NonNull
    public final TextView label;

    @NonNull
    public final AppCompatImageView tvCancel;

    @NonNull
    public final ImageView tvExit;

    /**
     * Private, so the only way to get an instance is through bind, which passes views it has
     * already checked for null.
     */
    private EditExitDiaglogLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView cancelIcon, @NonNull TextView cancelText,
            @NonNull ImageView exitIcon, @NonNull TextView exitText, @NonNull TextView label,
            @NonNull AppCompatImageView tvCancel, @NonNull ImageView tvExit) {
        this.rootView = rootView;
        this.cancelIcon = cancelIcon;
        this.cancelText = cancelText;
        this.exitIcon = exitIcon;
        this.exitText = exitText;
        this.label = label;
        this.tvCancel = tvCancel;
        this.tvExit = tvExit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditExitDiaglogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root's
        // own layout_ attributes are not applied until the root is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditExitDiaglogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false so the call returns the inflated root rather
        // than the parent; when a parent is given, it still supplies the layout params.
        View root = inflater.inflate(R.layout.edit_exit_diaglog_layout, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditExitDiaglogLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first required view that is missing.
        int id;
        missingId: {
            id = R.id.cancel_icon;
            AppCompatImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
            if (cancelIcon == null) {
                break missingId;
            }

            id = R.id.cancel_text;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.exit_icon;
            ImageView exitIcon = ViewBindings.findChildViewById(rootView, id);
            if (exitIcon == null) {
                break missingId;
            }

            id = R.id.exit_text;
            TextView exitText = ViewBindings.findChildViewById(rootView, id);
            if (exitText == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            AppCompatImageView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_exit;
            ImageView tvExit = ViewBindings.findChildViewById(rootView, id);
            if (tvExit == null) {
                break missingId;
            }

            return new EditExitDiaglogLayoutBinding((ConstraintLayout) rootView, cancelIcon,
                    cancelText, exitIcon, exitText, label, tvCancel, tvExit);
        }
        // id still holds the last id tried, which is the missing one: if cancel_icon and
        // cancel_text are found but exit_icon is not, the message names exit_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
