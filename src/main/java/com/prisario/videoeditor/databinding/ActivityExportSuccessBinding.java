/*
 * Wraps an inflated activity_export_success tree in an object holding typed references to its root
 * LinearLayout and twenty named descendants. Both inflate overloads lead to the three-argument
 * form, which inflates the layout and hands the root to bind. bind looks up each id in a fixed
 * order. It either builds the binding through the private constructor or throws, naming the first
 * id it did not find. All fields are final, so a binding stays tied to the one view tree passed to
 * bind.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import video.maker.photo.music.slideshow.R;

/**
 * Binds activity_export_success: the exported video (or the two halves of a split) with play and
 * share buttons, the share targets and the ad area.
 */
public final class ActivityExportSuccessBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the same object passed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final TextView goHome;

    @NonNull
    public final TextView goHomeTwo;

    @NonNull
    public final LinearLayout mergeLayout;

    /**
     * Each field ending in Two has a counterpart without the suffix, and each is bound from its
     * own id, for example trim_btn and trim_btn_two. Setting one of them leaves its partner
     * unchanged.
     */
    @NonNull
    public final ImageView murgeTwoVideoPreview;

    @NonNull
    public final ImageView murgeVideoPreview;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView shareRecyclerView;

    @NonNull
    public final LinearLayout splitLayout;

    @NonNull
    public final CustomToolbarLayout toolbar;

    @NonNull
    public final LinearLayout trimBtn;

    @NonNull
    public final LinearLayout trimBtnTwo;

    @NonNull
    public final ImageView trimIcon;

    @NonNull
    public final ImageView trimIconTwo;

    @NonNull
    public final TextView trimText;

    @NonNull
    public final TextView trimTextTwo;

    @NonNull
    public final TextView videoInfo;

    @NonNull
    public final TextView videoInfoTwo;

    @NonNull
    public final TextView videoPath;

    @NonNull
    public final TextView videoPathTwo;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. Many parameters share a type, so swapping two in the call at the end of bind would
     * still compile but point fields at the wrong views; the order here and there must match.
     */
    private ActivityExportSuccessBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout adContainer,
            @NonNull TextView goHome,
            @NonNull TextView goHomeTwo,
            @NonNull LinearLayout mergeLayout,
            @NonNull ImageView murgeTwoVideoPreview,
            @NonNull ImageView murgeVideoPreview,
            @NonNull NestedScrollView scrollView,
            @NonNull RecyclerView shareRecyclerView,
            @NonNull LinearLayout splitLayout,
            @NonNull CustomToolbarLayout toolbar,
            @NonNull LinearLayout trimBtn,
            @NonNull LinearLayout trimBtnTwo,
            @NonNull ImageView trimIcon,
            @NonNull ImageView trimIconTwo,
            @NonNull TextView trimText,
            @NonNull TextView trimTextTwo,
            @NonNull TextView videoInfo,
            @NonNull TextView videoInfoTwo,
            @NonNull TextView videoPath,
            @NonNull TextView videoPathTwo) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.goHome = goHome;
        this.goHomeTwo = goHomeTwo;
        this.mergeLayout = mergeLayout;
        this.murgeTwoVideoPreview = murgeTwoVideoPreview;
        this.murgeVideoPreview = murgeVideoPreview;
        this.scrollView = scrollView;
        this.shareRecyclerView = shareRecyclerView;
        this.splitLayout = splitLayout;
        this.toolbar = toolbar;
        this.trimBtn = trimBtn;
        this.trimBtnTwo = trimBtnTwo;
        this.trimIcon = trimIcon;
        this.trimIconTwo = trimIconTwo;
        this.trimText = trimText;
        this.trimTextTwo = trimTextTwo;
        this.videoInfo = videoInfo;
        this.videoInfoTwo = videoInfoTwo;
        this.videoPath = videoPath;
        this.videoPathTwo = videoPathTwo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the top of the tree this binding was built on, typed as LinearLayout rather than
        // plain View.
        return rootView;
    }

    @NonNull
    public static ActivityExportSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root gets no layout params from a container until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExportSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when attaching. The inflater can still use
        // parent to build the root's layout params, and it returns the inflated root rather than
        // the parent. The add is done by hand below.
        View root = inflater.inflate(R.layout.activity_export_success, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any add, so when attaching, the returned fields refer to views
        // already inside the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityExportSuccessBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it still holds the id of the failed lookup after a
        // break.
        int id;
        // Each step sets id first, then breaks out of this block on null; reaching the return
        // means all twenty views were found. The order of the checks decides which id is reported
        // when several are absent. With both ad_container and toolbar missing, the error names
        // ad_container.
        missingId: {
            id = R.id.ad_container;
            // findChildViewById searches beneath rootView. The result is cast to the declared
            // type, so a view with this id but of another class fails with ClassCastException
            // instead of taking the missing-id path.
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }
            id = R.id.go_home;
            TextView goHome = ViewBindings.findChildViewById(rootView, id);
            if (goHome == null) {
                break missingId;
            }
            id = R.id.go_home_two;
            TextView goHomeTwo = ViewBindings.findChildViewById(rootView, id);
            if (goHomeTwo == null) {
                break missingId;
            }
            id = R.id.merge_layout;
            LinearLayout mergeLayout = ViewBindings.findChildViewById(rootView, id);
            if (mergeLayout == null) {
                break missingId;
            }
            id = R.id.murge_two_video_preview;
            ImageView murgeTwoVideoPreview = ViewBindings.findChildViewById(rootView, id);
            if (murgeTwoVideoPreview == null) {
                break missingId;
            }
            id = R.id.murge_video_preview;
            ImageView murgeVideoPreview = ViewBindings.findChildViewById(rootView, id);
            if (murgeVideoPreview == null) {
                break missingId;
            }
            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.share_recycler_view;
            RecyclerView shareRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (shareRecyclerView == null) {
                break missingId;
            }
            id = R.id.split_layout;
            LinearLayout splitLayout = ViewBindings.findChildViewById(rootView, id);
            if (splitLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.trim_btn;
            LinearLayout trimBtn = ViewBindings.findChildViewById(rootView, id);
            if (trimBtn == null) {
                break missingId;
            }
            id = R.id.trim_btn_two;
            LinearLayout trimBtnTwo = ViewBindings.findChildViewById(rootView, id);
            if (trimBtnTwo == null) {
                break missingId;
            }
            id = R.id.trim_icon;
            ImageView trimIcon = ViewBindings.findChildViewById(rootView, id);
            if (trimIcon == null) {
                break missingId;
            }
            id = R.id.trim_icon_two;
            ImageView trimIconTwo = ViewBindings.findChildViewById(rootView, id);
            if (trimIconTwo == null) {
                break missingId;
            }
            id = R.id.trim_text;
            TextView trimText = ViewBindings.findChildViewById(rootView, id);
            if (trimText == null) {
                break missingId;
            }
            id = R.id.trim_text_two;
            TextView trimTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (trimTextTwo == null) {
                break missingId;
            }
            id = R.id.video_info;
            TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
            if (videoInfo == null) {
                break missingId;
            }
            id = R.id.video_info_two;
            TextView videoInfoTwo = ViewBindings.findChildViewById(rootView, id);
            if (videoInfoTwo == null) {
                break missingId;
            }
            id = R.id.video_path;
            TextView videoPath = ViewBindings.findChildViewById(rootView, id);
            if (videoPath == null) {
                break missingId;
            }
            id = R.id.video_path_two;
            TextView videoPathTwo = ViewBindings.findChildViewById(rootView, id);
            if (videoPathTwo == null) {
                break missingId;
            }
            // rootView must itself be a LinearLayout. Any other root type throws
            // ClassCastException here, even after every child was found.
            return new ActivityExportSuccessBinding((LinearLayout) rootView, adContainer, goHome, goHomeTwo, mergeLayout, murgeTwoVideoPreview, murgeVideoPreview, scrollView, shareRecyclerView, splitLayout, toolbar, trimBtn, trimBtnTwo, trimIcon, trimIconTwo, trimText, trimTextTwo, videoInfo, videoInfoTwo, videoPath, videoPathTwo);
        }
        // Turns the numeric id into its full resource name, so the message shows a readable name
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is returned: the only way out after a failed lookup is this
        // exception, with the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
