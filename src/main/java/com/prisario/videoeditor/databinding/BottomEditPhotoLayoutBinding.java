/*
 * Binds the bottom_edit_photo_layout layout, whose ConstraintLayout root holds a RecyclerView at
 * bottom_recyclerview and a ToastDisableTabLayout at edit_tabs. Either inflate overload inflates
 * the layout and passes its root to bind. bind finds both views and builds the binding through the
 * private constructor, or throws a NullPointerException naming the first absent id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ToastDisableTabLayout;

import video.maker.photo.music.slideshow.R;

public final class BottomEditPhotoLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView bottomRecyclerview;

    /**
     * Typed as ToastDisableTabLayout, so the view at edit_tabs must be that class or a subclass;
     * anything else fails with ClassCastException at its lookup in bind.
     */
    @NonNull
    public final ToastDisableTabLayout editTabs;

    private BottomEditPhotoLayoutBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull RecyclerView bottomRecyclerview,
                                         @NonNull ToastDisableTabLayout editTabs) {
        this.rootView = rootView;
        this.bottomRecyclerview = bottomRecyclerview;
        this.editTabs = editTabs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomEditPhotoLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.bottom_recyclerview;
        RecyclerView bottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
        if (bottomRecyclerview == null) {
            break missingId;
        }

        id = R.id.edit_tabs;
        ToastDisableTabLayout editTabs = ViewBindings.findChildViewById(rootView, id);
        if (editTabs == null) {
            break missingId;
        }

        // Needs the root to be a ConstraintLayout, or this cast throws ClassCastException after
        // both lookups have passed.
        return new BottomEditPhotoLayoutBinding((ConstraintLayout) rootView, bottomRecyclerview, editTabs);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BottomEditPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomEditPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the layout's own root comes back for bind; a non-null parent
        // still supplies layout params, and attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.bottom_edit_photo_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
