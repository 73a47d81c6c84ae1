/*
 * Holds the close, done and title text views of edit_bottom_dialog_fragment under a LinearLayout
 * root. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * each required id and either returns a filled binding or throws a NullPointerException naming the
 * first id it could not find. getRoot then returns the root that bind was given.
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

/** Binds edit_bottom_dialog_fragment (its page goes into fragmentContainer). */
public final class EditBottomDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView closeButton;

    @NonNull
    public final TextView doneButton;

    @NonNull
    public final TextView titleFragment;

    private EditBottomDialogFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView closeButton, @NonNull TextView doneButton,
            @NonNull TextView titleFragment) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.doneButton = doneButton;
        this.titleFragment = titleFragment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds
     * the root to parent itself when attachToParent is true. parent must be non-null in that case,
     * since addView is called on it.
     */
    @NonNull
    public static EditBottomDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_bottom_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditBottomDialogFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of the labelled block with id still set to that view's id.
        // For example, if close_button is found but done_button is not, the message built below
        // names done_button and title_fragment is never looked up.
        missingId: {
            id = R.id.close_button;
            TextView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.done_button;
            TextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.title_fragment;
            TextView titleFragment = ViewBindings.findChildViewById(rootView, id);
            if (titleFragment == null) {
                break missingId;
            }

            // Reached only when all three lookups found a view. The cast needs the layout's root
            // to be a LinearLayout.
            return new EditBottomDialogFragmentBinding((LinearLayout) rootView, closeButton,
                    doneButton, titleFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
