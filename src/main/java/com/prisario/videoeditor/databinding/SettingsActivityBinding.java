/*
 * Wraps the settings screen's inflated layout in one object that holds a typed reference to each
 * of its rows, icons and texts, so callers read them as fields instead of searching the view tree.
 * Either inflate method inflates settings_activity and hands the new root to bind. bind looks up
 * every view by id in a fixed order and passes them all to the private constructor; it can also be
 * called on a root inflated elsewhere. Every field is set once in the constructor and never
 * changes, so a binding stays tied to the views it was built from.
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
 * Views of R.layout.settings_activity: the settings rows under a toolbar, with the billing banner on top.
 */
public final class SettingsActivityBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot. bind casts the given root to LinearLayout, so
     * a layout whose top view is another type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a plain view but the binding of the included banner layout, built by that layout's own
     * bind on the view found under billing_banner.
     */
    @NonNull
    public final LayoutBillingBannerBinding billingBanner;

    @NonNull
    public final View lineBilling;

    @NonNull
    public final LinearLayout llRate;

    @NonNull
    public final LinearLayout llShare;

    @NonNull
    public final LinearLayout llPrivacy;

    @NonNull
    public final LinearLayout llClear;

    @NonNull
    public final LinearLayout llEnglish;

    @NonNull
    public final ImageView ivEnglish;

    @NonNull
    public final LinearLayout llUpdate;

    @NonNull
    public final ImageView ivUpdateDot;

    @NonNull
    public final LinearLayout llUpdateRemind;

    @NonNull
    public final ImageView ivUpdateRemind;

    @NonNull
    public final LinearLayout llSavePath;

    @NonNull
    public final TextView tvSavePathTitle;

    @NonNull
    public final TextView tvSavePath;

    @NonNull
    public final LinearLayout llBilling;

    @NonNull
    public final LinearLayout llFeedback;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null. Many
     * neighbouring parameters share a type, so a reordered argument list would still compile but
     * would put views in the wrong fields.
     */
    private SettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull LayoutBillingBannerBinding billingBanner, @NonNull View lineBilling, @NonNull LinearLayout llRate, @NonNull LinearLayout llShare, @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llClear, @NonNull LinearLayout llEnglish, @NonNull ImageView ivEnglish, @NonNull LinearLayout llUpdate, @NonNull ImageView ivUpdateDot, @NonNull LinearLayout llUpdateRemind, @NonNull ImageView ivUpdateRemind, @NonNull LinearLayout llSavePath, @NonNull TextView tvSavePathTitle, @NonNull TextView tvSavePath, @NonNull LinearLayout llBilling, @NonNull LinearLayout llFeedback) {
        this.rootView = rootView;
        this.billingBanner = billingBanner;
        this.lineBilling = lineBilling;
        this.llRate = llRate;
        this.llShare = llShare;
        this.llPrivacy = llPrivacy;
        this.llClear = llClear;
        this.llEnglish = llEnglish;
        this.ivEnglish = ivEnglish;
        this.llUpdate = llUpdate;
        this.ivUpdateDot = ivUpdateDot;
        this.llUpdateRemind = llUpdateRemind;
        this.ivUpdateRemind = ivUpdateRemind;
        this.llSavePath = llSavePath;
        this.tvSavePathTitle = tvSavePathTitle;
        this.tvSavePath = tvSavePath;
        this.llBilling = llBilling;
        this.llFeedback = llFeedback;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the exact view bind was given, already cast, so callers get the layout's top
        // view without a cast of their own.
        return rootView;
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and is attached nowhere;
        // the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach always false so the call returns the layout's own root rather than
        // the parent, which bind needs. Passing parent still lets the inflater build layout params
        // for that container, and the view is added afterwards only when asked.
        View root = inflater.inflate(R.layout.settings_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id is updated before each lookup, so when one returns null the break leaves id holding
        // exactly the id that failed. If two views are missing, only the one checked first is
        // reported.
        missingId: {
            id = R.id.billing_banner;
            View billingBannerView = ViewBindings.findChildViewById(rootView, id);
            if (billingBannerView == null) {
                break missingId;
            }
            // The banner's views are bound as soon as its root is found, before any of the later
            // ids are looked up.
            LayoutBillingBannerBinding billingBanner = LayoutBillingBannerBinding.bind(billingBannerView);

            id = R.id.line_billing;
            View lineBilling = ViewBindings.findChildViewById(rootView, id);
            if (lineBilling == null) {
                break missingId;
            }

            id = R.id.ll_rate;
            LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
            if (llRate == null) {
                break missingId;
            }

            id = R.id.ll_share;
            LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
            if (llShare == null) {
                break missingId;
            }

            id = R.id.ll_privacy;
            LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (llPrivacy == null) {
                break missingId;
            }

            id = R.id.ll_clear;
            LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
            if (llClear == null) {
                break missingId;
            }

            id = R.id.ll_english;
            LinearLayout llEnglish = ViewBindings.findChildViewById(rootView, id);
            if (llEnglish == null) {
                break missingId;
            }

            id = R.id.iv_english;
            ImageView ivEnglish = ViewBindings.findChildViewById(rootView, id);
            if (ivEnglish == null) {
                break missingId;
            }

            id = R.id.ll_update;
            LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
            if (llUpdate == null) {
                break missingId;
            }

            id = R.id.iv_update_dot;
            ImageView ivUpdateDot = ViewBindings.findChildViewById(rootView, id);
            if (ivUpdateDot == null) {
                break missingId;
            }

            id = R.id.ll_update_remind;
            LinearLayout llUpdateRemind = ViewBindings.findChildViewById(rootView, id);
            if (llUpdateRemind == null) {
                break missingId;
            }

            id = R.id.iv_update_remind;
            ImageView ivUpdateRemind = ViewBindings.findChildViewById(rootView, id);
            if (ivUpdateRemind == null) {
                break missingId;
            }

            id = R.id.ll_save_path;
            LinearLayout llSavePath = ViewBindings.findChildViewById(rootView, id);
            if (llSavePath == null) {
                break missingId;
            }

            id = R.id.tv_save_path_title;
            TextView tvSavePathTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSavePathTitle == null) {
                break missingId;
            }

            id = R.id.tv_save_path;
            TextView tvSavePath = ViewBindings.findChildViewById(rootView, id);
            if (tvSavePath == null) {
                break missingId;
            }

            id = R.id.ll_billing;
            LinearLayout llBilling = ViewBindings.findChildViewById(rootView, id);
            if (llBilling == null) {
                break missingId;
            }

            id = R.id.ll_feedback;
            LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
            if (llFeedback == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups found a view. The LinearLayout cast is the
            // last requirement on the root.
            return new SettingsActivityBinding((LinearLayout) rootView, billingBanner, lineBilling, llRate, llShare, llPrivacy, llClear, llEnglish, ivEnglish, llUpdate, ivUpdateDot, llUpdateRemind, ivUpdateRemind, llSavePath, tvSavePathTitle, tvSavePath, llBilling, llFeedback);
        }
        // Turns the numeric id into its full resource name, of the form package:id/entry, so a
        // missing ll_feedback is reported by name rather than as a number. The failure surfaces as
        // a NullPointerException instead of a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
