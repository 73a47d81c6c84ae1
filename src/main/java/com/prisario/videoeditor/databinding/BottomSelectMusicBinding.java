/*
 * Binds the bottom_select_music layout, whose ConstraintLayout root must contain eight child
 * views, among them a ConstraintLayout Group and one view typed only as View. Both inflate
 * overloads inflate the layout unattached, optionally add it to a parent, and end in bind. bind
 * looks up the eight ids in declaration order and either throws a NullPointerException naming the
 * first absent one or hands them all to the private constructor. The fields are public and final,
 * so callers read views straight from them and the set of views is fixed once bound.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

public final class BottomSelectMusicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView btnMusicAction;

    @NonNull
    public final TextView buttonLabel;

    /**
     * A Group is a ConstraintLayout helper that has no children of its own; it applies its
     * visibility and elevation to the views it references, so hiding it hides them.
     */
    @NonNull
    public final Group musicGroup;

    @NonNull
    public final AppCompatImageView musicIcon;

    /**
     * Typed as plain View, so a view of any class at music_item_layout passes bind; code that
     * needs a specific class must cast it itself.
     */
    @NonNull
    public final View musicItemLayout;

    @NonNull
    public final LinearLayout singleButton;

    @NonNull
    public final TextView tvMusicDuration;

    @NonNull
    public final TextView tvMusicName;

    /**
     * Stores the arguments unchanged; the non-null promise on each field depends on bind having
     * checked every lookup first.
     */
    private BottomSelectMusicBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull AppCompatImageView btnMusicAction, @NonNull TextView buttonLabel,
                                     @NonNull Group musicGroup, @NonNull AppCompatImageView musicIcon,
                                     @NonNull View musicItemLayout, @NonNull LinearLayout singleButton,
                                     @NonNull TextView tvMusicDuration, @NonNull TextView tvMusicName) {
        this.rootView = rootView;
        this.btnMusicAction = btnMusicAction;
        this.buttonLabel = buttonLabel;
        this.musicGroup = musicGroup;
        this.musicIcon = musicIcon;
        this.musicItemLayout = musicItemLayout;
        this.singleButton = singleButton;
        this.tvMusicDuration = tvMusicDuration;
        this.tvMusicName = tvMusicName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSelectMusicBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.btn_music_action;
        AppCompatImageView btnMusicAction = ViewBindings.findChildViewById(rootView, id);
        if (btnMusicAction == null) {
            break missingId;
        }

        id = R.id.button_label;
        TextView buttonLabel = ViewBindings.findChildViewById(rootView, id);
        if (buttonLabel == null) {
            break missingId;
        }

        id = R.id.music_group;
        // findChildViewById returns a Group here only if the view at music_group is one; a view of
        // another class fails with ClassCastException at this assignment.
        Group musicGroup = ViewBindings.findChildViewById(rootView, id);
        if (musicGroup == null) {
            break missingId;
        }

        id = R.id.music_icon;
        AppCompatImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
        if (musicIcon == null) {
            break missingId;
        }

        id = R.id.music_item_layout;
        View musicItemLayout = ViewBindings.findChildViewById(rootView, id);
        if (musicItemLayout == null) {
            break missingId;
        }

        id = R.id.single_button;
        LinearLayout singleButton = ViewBindings.findChildViewById(rootView, id);
        if (singleButton == null) {
            break missingId;
        }

        id = R.id.tv_music_duration;
        TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
        if (tvMusicDuration == null) {
            break missingId;
        }

        id = R.id.tv_music_name;
        TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
        if (tvMusicName == null) {
            break missingId;
        }

        // The root must be a ConstraintLayout; this cast is checked only after all eight lookups
        // pass.
        return new BottomSelectMusicBinding((ConstraintLayout) rootView, btnMusicAction, buttonLabel,
                musicGroup, musicIcon, musicItemLayout, singleButton, tvMusicDuration, tvMusicName);
        }
        // getResourceName turns the failing integer id into its package:id/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BottomSelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSelectMusicBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's own root, which bind needs;
        // attaching is done afterwards with addView, and only when asked.
        View root = inflater.inflate(R.layout.bottom_select_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
