/*
 * Binds the second home function page: four text entries for the photo tools and a page title,
 * under a LinearLayout root. inflate builds the view, attaches it only on request, and delegates
 * to bind. bind looks the views up in a fixed order inside a labeled block and either builds the
 * binding or throws for the first id it cannot find. Lookups are limited to this page's root, so
 * its page_title does not collide with the other pages that use the same id.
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
 * Binds main_function2, the second page of the home function pager (photo tools).
 */
public final class MainFunction2Binding implements ViewBinding {
    /**
     * Returned by getRoot; it is the bound view, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clickEditPhoto;

    @NonNull
    public final TextView clickFreestyle;

    @NonNull
    public final TextView clickGridShop;

    @NonNull
    public final TextView clickPicSew;

    @NonNull
    public final TextView pageTitle;

    /**
     * Private; only bind creates instances, and only after all five lookups have succeeded.
     */
    private MainFunction2Binding(@NonNull LinearLayout rootView, @NonNull TextView clickEditPhoto, @NonNull TextView clickFreestyle, @NonNull TextView clickGridShop, @NonNull TextView clickPicSew, @NonNull TextView pageTitle) {
        this.rootView = rootView;
        this.clickEditPhoto = clickEditPhoto;
        this.clickFreestyle = clickFreestyle;
        this.clickGridShop = clickGridShop;
        this.clickPicSew = clickPicSew;
        this.pageTitle = pageTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainFunction2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the page is detached and its root layout_ attributes are
        // not applied against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainFunction2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as the page root for bind, and the manual addView
        // then attaches it. parent must not be null when attaching.
        View root = inflater.inflate(R.layout.main_function2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainFunction2Binding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a single break skip the rest of the lookups. id still holds the
        // failing id; for example, a missing click_grid_shop means click_pic_sew and page_title
        // are never searched.
        missingId: {
            id = R.id.click_edit_photo;
            TextView clickEditPhoto = ViewBindings.findChildViewById(rootView, id);
            if (clickEditPhoto == null) {
                break missingId;
            }

            id = R.id.click_freestyle;
            TextView clickFreestyle = ViewBindings.findChildViewById(rootView, id);
            if (clickFreestyle == null) {
                break missingId;
            }

            id = R.id.click_grid_shop;
            TextView clickGridShop = ViewBindings.findChildViewById(rootView, id);
            if (clickGridShop == null) {
                break missingId;
            }

            id = R.id.click_pic_sew;
            TextView clickPicSew = ViewBindings.findChildViewById(rootView, id);
            if (clickPicSew == null) {
                break missingId;
            }

            // Searched only beneath this page's root, so page_title in the other function pages
            // does not interfere.
            id = R.id.page_title;
            TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // Reached only when all five views exist; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new MainFunction2Binding((LinearLayout) rootView, clickEditPhoto, clickFreestyle, clickGridShop, clickPicSew, pageTitle);
        }
        // Resolves the id left by the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
