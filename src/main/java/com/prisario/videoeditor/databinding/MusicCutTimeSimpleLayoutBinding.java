/*
 * Binds the music cut time layout: a LinearLayout holding a bottom-prefixed and an unprefixed set
 * of minute, second and millisecond EditTexts, plus two ImageViews and a RelativeLayout row.
 * inflate turns the layout into views and delegates to bind, which looks up all nine children by
 * id. The lookups run in alphabetical order of their ids. The first one that returns null aborts
 * the binding with a NullPointerException naming that id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

/**
 * Holds typed references to music_cut_time_simple_layout: the start and end time fields (minutes, seconds, milliseconds), the two take-current-time buttons and the confirm row.
 */
public final class MusicCutTimeSimpleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The names mix word orders: bottomEditMs and editMs put the unit last, while bottomMinEdit,
     * minEdit, bottomSecEdit and secEdit put it first.
     */
    @NonNull
    public final EditText bottomEditMs;

    @NonNull
    public final EditText bottomMinEdit;

    @NonNull
    public final EditText bottomSecEdit;

    @NonNull
    public final EditText editMs;

    @NonNull
    public final ImageView endImageToPasueTime;

    @NonNull
    public final EditText minEdit;

    @NonNull
    public final RelativeLayout rlOk;

    @NonNull
    public final EditText secEdit;

    @NonNull
    public final ImageView startImageToPasueTime;

    /**
     * Private, so instances come only from bind, which passes only views it has found.
     */
    private MusicCutTimeSimpleLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText bottomEditMs, @NonNull EditText bottomMinEdit, @NonNull EditText bottomSecEdit, @NonNull EditText editMs, @NonNull ImageView endImageToPasueTime, @NonNull EditText minEdit, @NonNull RelativeLayout rlOk, @NonNull EditText secEdit, @NonNull ImageView startImageToPasueTime) {
        this.rootView = rootView;
        this.bottomEditMs = bottomEditMs;
        this.bottomMinEdit = bottomMinEdit;
        this.bottomSecEdit = bottomSecEdit;
        this.editMs = editMs;
        this.endImageToPasueTime = endImageToPasueTime;
        this.minEdit = minEdit;
        this.rlOk = rlOk;
        this.secEdit = secEdit;
        this.startImageToPasueTime = startImageToPasueTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MusicCutTimeSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout attributes from the XML are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MusicCutTimeSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached by the inflater itself; with attachToParent true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.music_cut_time_simple_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MusicCutTimeSimpleLayoutBinding bind(@NonNull View rootView) {
        // Each lookup writes its id first, so the fallthrough path below reports the id that just
        // failed.
        int id;
        missingId: {
            id = R.id.bottom_edit_ms;
            // The result type comes from the variable, so a view with this id that is not an
            // EditText throws ClassCastException here instead of breaking out.
            EditText bottomEditMs = ViewBindings.findChildViewById(rootView, id);
            if (bottomEditMs == null) {
                break missingId;
            }

            id = R.id.bottom_min_edit;
            EditText bottomMinEdit = ViewBindings.findChildViewById(rootView, id);
            if (bottomMinEdit == null) {
                break missingId;
            }

            id = R.id.bottom_sec_edit;
            EditText bottomSecEdit = ViewBindings.findChildViewById(rootView, id);
            if (bottomSecEdit == null) {
                break missingId;
            }

            id = R.id.edit_ms;
            EditText editMs = ViewBindings.findChildViewById(rootView, id);
            if (editMs == null) {
                break missingId;
            }

            id = R.id.end_image_to_pasue_time;
            ImageView endImageToPasueTime = ViewBindings.findChildViewById(rootView, id);
            if (endImageToPasueTime == null) {
                break missingId;
            }

            id = R.id.min_edit;
            EditText minEdit = ViewBindings.findChildViewById(rootView, id);
            if (minEdit == null) {
                break missingId;
            }

            id = R.id.rl_ok;
            RelativeLayout rlOk = ViewBindings.findChildViewById(rootView, id);
            if (rlOk == null) {
                break missingId;
            }

            id = R.id.sec_edit;
            EditText secEdit = ViewBindings.findChildViewById(rootView, id);
            if (secEdit == null) {
                break missingId;
            }

            id = R.id.start_image_to_pasue_time;
            ImageView startImageToPasueTime = ViewBindings.findChildViewById(rootView, id);
            if (startImageToPasueTime == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new MusicCutTimeSimpleLayoutBinding((LinearLayout) rootView, bottomEditMs, bottomMinEdit, bottomSecEdit, editMs, endImageToPasueTime, minEdit, rlOk, secEdit, startImageToPasueTime);
        }
        // The name is resolved through the root's Resources into its package:type/entry form, for
        // example ending in id/rl_ok when that row is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
