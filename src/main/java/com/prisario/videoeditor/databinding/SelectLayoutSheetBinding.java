/*
 * Holds the select_layout_sheet views: a LinearLayout show type list plus four options, each made
 * of a LinearLayout button, an ImageView and a TextView. The options come in two pairs: mode three
 * against mode not three, and center crop against fit. The single inflate overload takes a parent
 * and an attach flag, then hands the tree to bind. bind resolves the thirteen children in
 * declaration order and throws on the first one absent.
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
 * Views of select_layout_sheet: the show type rows' list, and the two choice pairs (3 or 4 columns,
 * crop or fit) that the layout collectors mark.
 */
public final class SelectLayoutSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout showTypeList;

    /**
     * Each option has three fields bound from ids sharing one prefix, such as mode_three_button,
     * mode_three_image and mode_three_text.
     */
    @NonNull
    public final LinearLayout modeThreeButton;

    @NonNull
    public final ImageView modeThreeImage;

    @NonNull
    public final TextView modeThreeText;

    @NonNull
    public final LinearLayout modeNotThreeButton;

    @NonNull
    public final ImageView modeNotThreeImage;

    @NonNull
    public final TextView modeNotThreeText;

    /**
     * Second pair: center crop and fit, each with the same button, image and text triple as the
     * mode fields above.
     */
    @NonNull
    public final LinearLayout centerCropButton;

    @NonNull
    public final ImageView centerCropImage;

    @NonNull
    public final TextView centerCropText;

    @NonNull
    public final LinearLayout fitButton;

    @NonNull
    public final ImageView fitImage;

    @NonNull
    public final TextView fitText;

    /**
     * Private; bind is the only caller and passes the views in the same order as the fields are
     * declared.
     */
    private SelectLayoutSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout showTypeList, @NonNull LinearLayout modeThreeButton, @NonNull ImageView modeThreeImage, @NonNull TextView modeThreeText, @NonNull LinearLayout modeNotThreeButton, @NonNull ImageView modeNotThreeImage, @NonNull TextView modeNotThreeText, @NonNull LinearLayout centerCropButton, @NonNull ImageView centerCropImage, @NonNull TextView centerCropText, @NonNull LinearLayout fitButton, @NonNull ImageView fitImage, @NonNull TextView fitText) {
        this.rootView = rootView;
        this.showTypeList = showTypeList;
        this.modeThreeButton = modeThreeButton;
        this.modeThreeImage = modeThreeImage;
        this.modeThreeText = modeThreeText;
        this.modeNotThreeButton = modeNotThreeButton;
        this.modeNotThreeImage = modeNotThreeImage;
        this.modeNotThreeText = modeNotThreeText;
        this.centerCropButton = centerCropButton;
        this.centerCropImage = centerCropImage;
        this.centerCropText = centerCropText;
        this.fitButton = fitButton;
        this.fitImage = fitImage;
        this.fitText = fitText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectLayoutSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // There is no one-argument overload, so callers pass a parent or null plus a flag.
        // Attaching with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.select_layout_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every required view under rootView; the first missing one ends the search and throws. */
    @NonNull
    public static SelectLayoutSheetBinding bind(@NonNull View rootView) {
        // id is rewritten before each lookup, so after a break it is the first missing id. When
        // all thirteen views are present, the block returns and the throw is never reached.
        int id;
        missingId: {
            id = R.id.show_type_list;
            // The result type is inferred from the variable, so a view with this id that is not a
            // LinearLayout throws ClassCastException here instead of breaking out.
            LinearLayout showTypeList = ViewBindings.findChildViewById(rootView, id);
            if (showTypeList == null) {
                break missingId;
            }

            id = R.id.mode_three_button;
            LinearLayout modeThreeButton = ViewBindings.findChildViewById(rootView, id);
            if (modeThreeButton == null) {
                break missingId;
            }

            id = R.id.mode_three_image;
            ImageView modeThreeImage = ViewBindings.findChildViewById(rootView, id);
            if (modeThreeImage == null) {
                break missingId;
            }

            id = R.id.mode_three_text;
            TextView modeThreeText = ViewBindings.findChildViewById(rootView, id);
            if (modeThreeText == null) {
                break missingId;
            }

            // Lookups run option by option; for example, if mode_not_three_image and fit_text are
            // both missing, the message names mode_not_three_image.
            id = R.id.mode_not_three_button;
            LinearLayout modeNotThreeButton = ViewBindings.findChildViewById(rootView, id);
            if (modeNotThreeButton == null) {
                break missingId;
            }

            id = R.id.mode_not_three_image;
            ImageView modeNotThreeImage = ViewBindings.findChildViewById(rootView, id);
            if (modeNotThreeImage == null) {
                break missingId;
            }

            id = R.id.mode_not_three_text;
            TextView modeNotThreeText = ViewBindings.findChildViewById(rootView, id);
            if (modeNotThreeText == null) {
                break missingId;
            }

            id = R.id.center_crop_button;
            LinearLayout centerCropButton = ViewBindings.findChildViewById(rootView, id);
            if (centerCropButton == null) {
                break missingId;
            }

            id = R.id.center_crop_image;
            ImageView centerCropImage = ViewBindings.findChildViewById(rootView, id);
            if (centerCropImage == null) {
                break missingId;
            }

            id = R.id.center_crop_text;
            TextView centerCropText = ViewBindings.findChildViewById(rootView, id);
            if (centerCropText == null) {
                break missingId;
            }

            id = R.id.fit_button;
            LinearLayout fitButton = ViewBindings.findChildViewById(rootView, id);
            if (fitButton == null) {
                break missingId;
            }

            id = R.id.fit_image;
            ImageView fitImage = ViewBindings.findChildViewById(rootView, id);
            if (fitImage == null) {
                break missingId;
            }

            id = R.id.fit_text;
            TextView fitText = ViewBindings.findChildViewById(rootView, id);
            if (fitText == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new SelectLayoutSheetBinding((LinearLayout) rootView, showTypeList, modeThreeButton, modeThreeImage, modeThreeText, modeNotThreeButton, modeNotThreeImage, modeNotThreeText, centerCropButton, centerCropImage, centerCropText, fitButton, fitImage, fitText);
        }
        // The exception message is the fixed prefix followed by the full resource name of the id
        // that broke the block, for example ending in id/fit_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
