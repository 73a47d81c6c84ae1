/*
 * Binds the first home function page: four tappable text entries and a page title inside a
 * LinearLayout root. inflate creates the view and calls bind. bind checks each id in turn inside a
 * labeled block, builds the binding when all five exist, and otherwise throws with the first
 * missing id's resource name. The other function page bindings use the same page_title id, but
 * each lookup is limited to its own root, so the pages do not clash.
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
 * Binds main_function1, the first page of the home function pager (video tools).
 */
public final class MainFunction1Binding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clickCrop;

    @NonNull
    public final TextView clickMerge;

    @NonNull
    public final TextView clickTrim;

    @NonNull
    public final TextView clickVideoToAudio;

    @NonNull
    public final TextView pageTitle;

    /**
     * Private; bind calls it only after all five views are found, so none of the fields is null.
     */
    private MainFunction1Binding(@NonNull LinearLayout rootView, @NonNull TextView clickCrop, @NonNull TextView clickMerge, @NonNull TextView clickTrim, @NonNull TextView clickVideoToAudio, @NonNull TextView pageTitle) {
        this.rootView = rootView;
        this.clickCrop = clickCrop;
        this.clickMerge = clickMerge;
        this.clickTrim = clickTrim;
        this.clickVideoToAudio = clickVideoToAudio;
        this.pageTitle = pageTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainFunction1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, giving a detached page whose layout_ attributes are not
        // resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainFunction1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with false so that bind sees the page root, not the parent. If attachToParent
        // is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.main_function1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainFunction1Binding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each search, so a break leaves it naming the failed lookup. For
        // example, a missing click_trim stops the search before click_video_to_audio and
        // page_title.
        missingId: {
            id = R.id.click_crop;
            TextView clickCrop = ViewBindings.findChildViewById(rootView, id);
            if (clickCrop == null) {
                break missingId;
            }

            id = R.id.click_merge;
            TextView clickMerge = ViewBindings.findChildViewById(rootView, id);
            if (clickMerge == null) {
                break missingId;
            }

            id = R.id.click_trim;
            TextView clickTrim = ViewBindings.findChildViewById(rootView, id);
            if (clickTrim == null) {
                break missingId;
            }

            id = R.id.click_video_to_audio;
            TextView clickVideoToAudio = ViewBindings.findChildViewById(rootView, id);
            if (clickVideoToAudio == null) {
                break missingId;
            }

            // page_title is searched only beneath this page's root, so the other pages that use
            // the same id do not affect the result.
            id = R.id.page_title;
            TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the page root is not a LinearLayout.
            return new MainFunction1Binding((LinearLayout) rootView, clickCrop, clickMerge, clickTrim, clickVideoToAudio, pageTitle);
        }
        // Converts the leftover id into its resource name so the exception says which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
