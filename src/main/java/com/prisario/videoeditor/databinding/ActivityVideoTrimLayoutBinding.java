/*
 * Wraps the view tree of the activity_video_trim_layout layout in one object with twenty public
 * fields: nineteen hold views found by id, and one holds a nested SelectFolderLayoutBinding built
 * from the ll_folder view. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. Both paths end in bind, which looks up every
 * view once and hands them all to the private constructor. Every field is final and set only
 * there, so a binding never changes which views it points to. The root must be a FrameLayout and
 * every listed id must exist beneath it, or bind throws.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

/**
 * Implements ViewBinding, so code that handles any binding can reach the root through getRoot
 * alone; the constructor is private, so instances come only from bind or inflate.
 */
public final class ActivityVideoTrimLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView addClipTip;

    @NonNull
    public final TextView buttonNext;

    @NonNull
    public final CardView cvPemission;

    @NonNull
    public final TextView dragTip;

    @NonNull
    public final ConstraintLayout dragView;

    @NonNull
    public final AppCompatImageView imageDirect;

    @NonNull
    public final ImageView imageToPreview;

    @NonNull
    public final AppCompatImageView ivClear;

    @NonNull
    public final AppCompatImageView ivPermission;

    @NonNull
    public final LinearLayout llContainer;

    /**
     * Holds the binding built from the view with id ll_folder, not that view itself.
     */
    @NonNull
    public final SelectFolderLayoutBinding llFolder;

    @NonNull
    public final Guideline navigationBarLine;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final FrameLayout rlContainer;

    /**
     * Filled from the view whose id is slideuppannel; the field name does not follow that id's
     * spelling, so a search for the id will not turn up this field.
     */
    @NonNull
    public final CoordinatorLayout slideUpPanel;

    @NonNull
    public final Space space;

    @NonNull
    public final AppCompatTextView textNum;

    @NonNull
    public final AppCompatTextView textView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout videoToPreview;

    /**
     * Only stores its arguments and does no lookup or check, so the non-null promise on each field
     * rests on bind having rejected nulls first.
     */
    private ActivityVideoTrimLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView addClipTip,
                                           @NonNull TextView buttonNext, @NonNull CardView cvPemission, @NonNull TextView dragTip,
                                           @NonNull ConstraintLayout dragView, @NonNull AppCompatImageView imageDirect,
                                           @NonNull ImageView imageToPreview, @NonNull AppCompatImageView ivClear,
                                           @NonNull AppCompatImageView ivPermission, @NonNull LinearLayout llContainer,
                                           @NonNull SelectFolderLayoutBinding llFolder, @NonNull Guideline navigationBarLine,
                                           @NonNull RecyclerView recycler, @NonNull FrameLayout rlContainer,
                                           @NonNull CoordinatorLayout slideUpPanel, @NonNull Space space,
                                           @NonNull AppCompatTextView textNum, @NonNull AppCompatTextView textView,
                                           @NonNull Toolbar toolbar, @NonNull FrameLayout videoToPreview) {
        this.rootView = rootView;
        this.addClipTip = addClipTip;
        this.buttonNext = buttonNext;
        this.cvPemission = cvPemission;
        this.dragTip = dragTip;
        this.dragView = dragView;
        this.imageDirect = imageDirect;
        this.imageToPreview = imageToPreview;
        this.ivClear = ivClear;
        this.ivPermission = ivPermission;
        this.llContainer = llContainer;
        this.llFolder = llFolder;
        this.navigationBarLine = navigationBarLine;
        this.recycler = recycler;
        this.rlContainer = rlContainer;
        this.slideUpPanel = slideUpPanel;
        this.space = space;
        this.textNum = textNum;
        this.textView = textView;
        this.toolbar = toolbar;
        this.videoToPreview = videoToPreview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoTrimLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        // The view's class is checked by this assignment, not by the lookup: a view of another
        // class at add_clip_tip fails with ClassCastException here, not with the missing-view
        // message.
        id = R.id.add_clip_tip;
        TextView addClipTip = ViewBindings.findChildViewById(rootView, id);
        if (addClipTip == null) {
            break missingId;
        }

        id = R.id.button_next;
        TextView buttonNext = ViewBindings.findChildViewById(rootView, id);
        if (buttonNext == null) {
            break missingId;
        }

        id = R.id.cv_pemission;
        CardView cvPemission = ViewBindings.findChildViewById(rootView, id);
        if (cvPemission == null) {
            break missingId;
        }

        id = R.id.drag_tip;
        TextView dragTip = ViewBindings.findChildViewById(rootView, id);
        if (dragTip == null) {
            break missingId;
        }

        id = R.id.drag_view;
        ConstraintLayout dragView = ViewBindings.findChildViewById(rootView, id);
        if (dragView == null) {
            break missingId;
        }

        id = R.id.image_direct;
        AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
        if (imageDirect == null) {
            break missingId;
        }

        id = R.id.image_to_preview;
        ImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
        if (imageToPreview == null) {
            break missingId;
        }

        id = R.id.iv_clear;
        AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
        if (ivClear == null) {
            break missingId;
        }

        id = R.id.iv_permission;
        AppCompatImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
        if (ivPermission == null) {
            break missingId;
        }

        id = R.id.ll_container;
        LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
        if (llContainer == null) {
            break missingId;
        }

        id = R.id.ll_folder;
        View llFolder = ViewBindings.findChildViewById(rootView, id);
        if (llFolder == null) {
            break missingId;
        }
        // The included layout is bound at once, before navigation_bar_line and the ids after it
        // are looked up, so any exception from the nested bind surfaces ahead of a missing-view
        // error for those later ids.
        SelectFolderLayoutBinding bindingllFolder = SelectFolderLayoutBinding.bind(llFolder);

        id = R.id.navigation_bar_line;
        Guideline navigationBarLine = ViewBindings.findChildViewById(rootView, id);
        if (navigationBarLine == null) {
            break missingId;
        }

        id = R.id.recycler;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler == null) {
            break missingId;
        }

        id = R.id.rl_container;
        FrameLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
        if (rlContainer == null) {
            break missingId;
        }

        id = R.id.slideuppannel;
        CoordinatorLayout slideUpPanel = ViewBindings.findChildViewById(rootView, id);
        if (slideUpPanel == null) {
            break missingId;
        }

        id = R.id.space;
        Space space = ViewBindings.findChildViewById(rootView, id);
        if (space == null) {
            break missingId;
        }

        id = R.id.text_num;
        AppCompatTextView textNum = ViewBindings.findChildViewById(rootView, id);
        if (textNum == null) {
            break missingId;
        }

        id = R.id.text_view;
        AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            break missingId;
        }

        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }

        id = R.id.video_to_preview;
        FrameLayout videoToPreview = ViewBindings.findChildViewById(rootView, id);
        if (videoToPreview == null) {
            break missingId;
        }

        // The cast needs rootView to be a FrameLayout; a root of another class throws
        // ClassCastException here, only after every lookup has passed.
        return new ActivityVideoTrimLayoutBinding((FrameLayout) rootView, addClipTip, buttonNext, cvPemission,
                dragTip, dragView, imageDirect, imageToPreview, ivClear, ivPermission, llContainer,
                bindingllFolder, navigationBarLine, recycler, rlContainer, slideUpPanel, space,
                textNum, textView, toolbar, videoToPreview);
        }
        // Reached only through a break, while id still holds the id whose lookup returned null.
        // getResourceName gives the package:id/name form, so a missing button_next yields a
        // message ending in id/button_next rather than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so bind declares no exception and callers are not
        // forced to handle it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachToRoot even when attaching, because LayoutInflater then returns
        // the inflated root rather than the parent, and bind needs that root for its FrameLayout
        // cast. A non-null parent still supplies matching layout params.
        View root = inflater.inflate(R.layout.activity_video_trim_layout, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before bind runs, so if bind throws, the view stays in parent.
        return bind(root);
    }
}
