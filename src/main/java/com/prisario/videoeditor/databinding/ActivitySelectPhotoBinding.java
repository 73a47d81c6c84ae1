/*
 * Gives typed access to the views of activity_select_photo, whose root is a FrameLayout. inflate
 * builds the tree and calls bind. bind resolves six ids in a fixed order and binds the included
 * title layout through its own binding class. It throws with the resource name of the first id it
 * cannot find. Unlike the select-clip screen, mainLayout here is a child found by id, not the
 * root.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_select_photo: toolbar with the folder title, the fragment container, the clip-bar tip and the touch preview image.
 */
public final class ActivitySelectPhotoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageToPreview;

    /**
     * Found under main_layout by id, so it is a descendant of the FrameLayout root and not the
     * root itself.
     */
    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final AppCompatImageView tipClose;

    @NonNull
    public final LinearLayout tipLayout;

    /**
     * Nested binding built in bind from the view found under title_layout.
     */
    @NonNull
    public final SelectFolderLayoutBinding titleLayout;

    @NonNull
    public final Toolbar toolbar;

    private ActivitySelectPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageToPreview, @NonNull LinearLayout mainLayout, @NonNull AppCompatImageView tipClose, @NonNull LinearLayout tipLayout, @NonNull SelectFolderLayoutBinding titleLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.imageToPreview = imageToPreview;
        this.mainLayout = mainLayout;
        this.tipClose = tipClose;
        this.tipLayout = tipLayout;
        this.titleLayout = titleLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, since attachToRoot is false; attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_select_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivitySelectPhotoBinding bind(@NonNull View rootView) {
        // Each step assigns id before its lookup, so a break out of the labeled block leaves the
        // failed id here for the error message.
        int id;
        missingId: {
            id = R.id.image_to_preview;
            ImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
            if (imageToPreview == null) {
                break missingId;
            }

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.tip_close;
            AppCompatImageView tipClose = ViewBindings.findChildViewById(rootView, id);
            if (tipClose == null) {
                break missingId;
            }

            id = R.id.tip_layout;
            LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // The nested bind runs after the preview, main layout and tip lookups have passed and
            // before the toolbar is looked up, so a missing toolbar is reported only once the
            // title layout has bound.
            SelectFolderLayoutBinding bindingTitleLayout = SelectFolderLayoutBinding.bind(titleLayout);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The FrameLayout cast comes last; a root of another type gives a ClassCastException
            // only when every id was found.
            return new ActivitySelectPhotoBinding((FrameLayout) rootView, imageToPreview, mainLayout, tipClose, tipLayout, bindingTitleLayout, toolbar);
        }
        // For example, if tip_close is missing, id equals R.id.tip_close here and the message
        // names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
