/*
 * Gives typed access to the views of activity_select_clip, including a nested binding for its
 * included folder title layout. inflate builds the tree and hands it to bind. bind resolves twelve
 * ids in a fixed order, stops at the first one it cannot find and throws with that id's resource
 * name. The root LinearLayout is exposed twice: privately through getRoot and publicly as
 * mainLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_select_clip: toolbar with the folder title, the media grid container, the selection bar
 * (empty text, count, clear, the selected clips) and the Next button.
 */
public final class ActivitySelectClipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final SelectFolderLayoutBinding titleLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Typed FrameLayout by the generic lookup in bind; a view of another type under fl_containner
     * fails with a ClassCastException at the assignment, not with the missing-id error.
     */
    @NonNull
    public final FrameLayout flContainner;

    @NonNull
    public final TextView emptyLayout;

    @NonNull
    public final LinearLayout selectedLayout;

    @NonNull
    public final LinearLayout selectedActions;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final FrameLayout selectedListLayout;

    @NonNull
    public final RecyclerView selectedList;

    @NonNull
    public final TextView emptyHintView;

    @NonNull
    public final TextView confirmButton;

    private ActivitySelectClipBinding(@NonNull LinearLayout rootView, @NonNull SelectFolderLayoutBinding titleLayout, @NonNull Toolbar toolbar, @NonNull FrameLayout flContainner, @NonNull TextView emptyLayout, @NonNull LinearLayout selectedLayout, @NonNull LinearLayout selectedActions, @NonNull TextView countText, @NonNull TextView clearButton, @NonNull FrameLayout selectedListLayout, @NonNull RecyclerView selectedList, @NonNull TextView emptyHintView, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        // mainLayout takes the root itself rather than a separate argument, which is why the
        // constructor has one parameter fewer than the class has view fields.
        this.mainLayout = rootView;
        this.titleLayout = titleLayout;
        this.toolbar = toolbar;
        this.flContainner = flContainner;
        this.emptyLayout = emptyLayout;
        this.selectedLayout = selectedLayout;
        this.selectedActions = selectedActions;
        this.countText = countText;
        this.clearButton = clearButton;
        this.selectedListLayout = selectedListLayout;
        this.selectedList = selectedList;
        this.emptyHintView = emptyHintView;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is attached nowhere and gets no layout params from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false and the parent only supplies layout params; attaching is
        // done by hand, so attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_select_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectClipBinding bind(@NonNull View rootView) {
        // The labeled block acts as an early exit: each step stores its id before searching, and a
        // miss breaks out to the throw with that id still set.
        int id;
        missingId: {
            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // The included layout is bound as soon as its root is found, before the toolbar and
            // every later lookup; anything its own bind throws comes out of this method before
            // those lookups run.
            SelectFolderLayoutBinding bindingTitleLayout = SelectFolderLayoutBinding.bind(titleLayout);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.fl_containner;
            FrameLayout flContainner = ViewBindings.findChildViewById(rootView, id);
            if (flContainner == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            TextView emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.selected_layout;
            LinearLayout selectedLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectedLayout == null) {
                break missingId;
            }

            id = R.id.selected_actions;
            LinearLayout selectedActions = ViewBindings.findChildViewById(rootView, id);
            if (selectedActions == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.clear_button;
            TextView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.selected_list_layout;
            FrameLayout selectedListLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectedListLayout == null) {
                break missingId;
            }

            id = R.id.selected_list;
            RecyclerView selectedList = ViewBindings.findChildViewById(rootView, id);
            if (selectedList == null) {
                break missingId;
            }

            id = R.id.empty_hint_view;
            TextView emptyHintView = ViewBindings.findChildViewById(rootView, id);
            if (emptyHintView == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after all twelve lookups succeed, so with a
            // missing view and a wrong root type the missing-id error is the one reported.
            return new ActivitySelectClipBinding((LinearLayout) rootView, bindingTitleLayout, toolbar, flContainner, emptyLayout, selectedLayout, selectedActions, countText, clearButton, selectedListLayout, selectedList, emptyHintView, confirmButton);
        }
        // For example, if count_text is the first view not found, id equals R.id.count_text here
        // and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
