/*
 * Gives a doodle screen typed access to ten views of activity_add_doodle_layout, plus its
 * LinearLayout root. inflate creates the layout and hands the root to bind, which looks up the ten
 * ids in a fixed order. bind builds an instance only if every id is found. The fields are final,
 * so the views an instance holds never change after binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.NoScrollViewPager;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_add_doodle_layout: the title bar, the container of the doodle view, undo and redo
 * (llUndo, llResume with their icon and text) and the pen tabs over their pages.
 */
public final class ActivityAddDoodleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout doodleContainer;

    @NonNull
    public final LinearLayout llResume;

    @NonNull
    public final LinearLayout llUndo;

    @NonNull
    public final ImageView resumeButton;

    @NonNull
    public final TextView resumeText;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CustomToolbarLayout titleBar;

    @NonNull
    public final ImageView undoButton;

    @NonNull
    public final TextView undoText;

    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * The parameters follow the field order, and bind passes the views in that same order. Adding
     * a view means changing the field, this constructor and the call in bind together.
     */
    private ActivityAddDoodleLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout doodleContainer, @NonNull LinearLayout llResume, @NonNull LinearLayout llUndo, @NonNull ImageView resumeButton, @NonNull TextView resumeText, @NonNull TabLayout tabLayout, @NonNull CustomToolbarLayout titleBar, @NonNull ImageView undoButton, @NonNull TextView undoText, @NonNull NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.doodleContainer = doodleContainer;
        this.llResume = llResume;
        this.llUndo = llUndo;
        this.resumeButton = resumeButton;
        this.resumeText = resumeText;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.undoButton = undoButton;
        this.undoText = undoText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here so the returned view is the layout root, which bind needs.
        // The parent only contributes layout params at this point.
        View root = inflater.inflate(R.layout.activity_add_doodle_layout, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflating. It fails with NullPointerException if
            // attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivityAddDoodleLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in alphabetical order of id. When several views are absent, the first in
            // this order is the one reported.
            id = R.id.doodle_container;
            // findChildViewById checks the children of rootView and their descendants, never
            // rootView itself.
            FrameLayout doodleContainer = ViewBindings.findChildViewById(rootView, id);
            if (doodleContainer == null) {
                break missingId;
            }
            id = R.id.ll_resume;
            LinearLayout llResume = ViewBindings.findChildViewById(rootView, id);
            if (llResume == null) {
                break missingId;
            }
            id = R.id.ll_undo;
            LinearLayout llUndo = ViewBindings.findChildViewById(rootView, id);
            if (llUndo == null) {
                break missingId;
            }
            id = R.id.resume_button;
            ImageView resumeButton = ViewBindings.findChildViewById(rootView, id);
            if (resumeButton == null) {
                break missingId;
            }
            id = R.id.resume_text;
            TextView resumeText = ViewBindings.findChildViewById(rootView, id);
            if (resumeText == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            // Assigning the generic result to TabLayout inserts a cast, so a view with this id of
            // another class throws ClassCastException instead of breaking out.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.title_bar;
            CustomToolbarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.undo_button;
            ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
            if (undoButton == null) {
                break missingId;
            }
            id = R.id.undo_text;
            TextView undoText = ViewBindings.findChildViewById(rootView, id);
            if (undoText == null) {
                break missingId;
            }
            id = R.id.view_pager;
            NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // The cast needs the layout's root element to be a LinearLayout.
            return new ActivityAddDoodleLayoutBinding((LinearLayout) rootView, doodleContainer, llResume, llUndo, resumeButton, resumeText, tabLayout, titleBar, undoButton, undoText, viewPager);
        }
        // The break leaves id at the failed lookup. For example, if tab_layout is absent, the five
        // lookups before it succeed and the message names tab_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
