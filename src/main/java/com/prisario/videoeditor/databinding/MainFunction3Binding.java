/*
 * Binds the third home function page, which holds one text entry and a page title under a
 * LinearLayout root. inflate builds the view and calls bind. bind looks up click_template and then
 * page_title inside a labeled block, returning the binding if both exist and otherwise throwing
 * with the missing id's resource name.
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
 * Binds main_function3, the third page of the home function pager (templates).
 */
public final class MainFunction3Binding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clickTemplate;

    @NonNull
    public final TextView pageTitle;

    private MainFunction3Binding(@NonNull LinearLayout rootView, @NonNull TextView clickTemplate, @NonNull TextView pageTitle) {
        this.rootView = rootView;
        this.clickTemplate = clickTemplate;
        this.pageTitle = pageTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainFunction3Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result is a detached page.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainFunction3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with false so the returned view is the page root that bind needs; when
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.main_function3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainFunction3Binding bind(@NonNull View rootView) {
        int id;
        // If click_template is absent, the break leaves id at R.id.click_template and page_title
        // is never searched.
        missingId: {
            id = R.id.click_template;
            TextView clickTemplate = ViewBindings.findChildViewById(rootView, id);
            if (clickTemplate == null) {
                break missingId;
            }

            id = R.id.page_title;
            TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the page root is not a LinearLayout.
            return new MainFunction3Binding((LinearLayout) rootView, clickTemplate, pageTitle);
        }
        // getResourceName turns the id that failed into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
