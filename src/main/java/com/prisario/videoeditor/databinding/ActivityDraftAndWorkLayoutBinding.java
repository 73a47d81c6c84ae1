/*
 * Binds activity_draft_and_work_layout's toolbar, its tab strip and the pager under it, so a
 * screen can switch between works and drafts. inflate builds the layout and passes the root to
 * bind. bind returns a complete instance or throws naming the first absent view.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.NoScrollViewPager;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.activity_draft_and_work_layout: toolbar, the works/drafts tabs and their pager.
 */
public final class ActivityDraftAndWorkLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomToolbarLayout toolbarLayout;

    @NonNull
    public final TabLayout workDraftTab;

    @NonNull
    public final NoScrollViewPager customViewPager;

    private ActivityDraftAndWorkLayoutBinding(@NonNull LinearLayout rootView, @NonNull CustomToolbarLayout toolbarLayout, @NonNull TabLayout workDraftTab, @NonNull NoScrollViewPager customViewPager) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.workDraftTab = workDraftTab;
        this.customViewPager = customViewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to size the root.
     */
    @NonNull
    public static ActivityDraftAndWorkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDraftAndWorkLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that inflate returns the layout root; parent, when
        // non-null, only provides layout params here.
        View root = inflater.inflate(R.layout.activity_draft_and_work_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDraftAndWorkLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Unlike most bindings, the lookups follow field order rather than id order. If both
            // the tabs and the pager are absent, work_draft_tab is reported.
            id = R.id.toolbar_layout;
            CustomToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.work_draft_tab;
            TabLayout workDraftTab = ViewBindings.findChildViewById(rootView, id);
            if (workDraftTab == null) {
                break missingId;
            }

            id = R.id.custom_view_pager;
            NoScrollViewPager customViewPager = ViewBindings.findChildViewById(rootView, id);
            if (customViewPager == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout.
            return new ActivityDraftAndWorkLayoutBinding((LinearLayout) rootView, toolbarLayout, workDraftTab, customViewPager);
        }
        // For example, a missing custom_view_pager yields a message ending in
        // id/custom_view_pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
