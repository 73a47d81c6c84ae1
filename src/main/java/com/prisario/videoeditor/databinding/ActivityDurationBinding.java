/*
 * Binds six views of activity_duration to single-letter fields, each tied to one id in bind. b, f
 * and k are declared as plain View and need a cast for anything more specific. inflate builds the
 * layout and passes the root to bind. bind either fills every field or throws on the first id it
 * cannot find.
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
import com.prisario.videoeditor.view.seekbar.DurationSeekBar;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_duration: back (b), the duration bar (d), the photo (e), the "more" button (f),
 * the duration label (i) and save (k).
 */
public final class ActivityDurationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View b;

    @NonNull
    public final DurationSeekBar d;

    @NonNull
    public final ImageView e;

    @NonNull
    public final View f;

    @NonNull
    public final TextView i;

    @NonNull
    public final View k;

    /**
     * bind is the only caller, and it passes the views in the same order as the ids it looks up.
     */
    private ActivityDurationBinding(@NonNull LinearLayout rootView, @NonNull View b, @NonNull DurationSeekBar d,
            @NonNull ImageView e, @NonNull View f, @NonNull TextView i, @NonNull View k) {
        this.rootView = rootView;
        this.b = b;
        this.d = d;
        this.e = e;
        this.f = f;
        this.i = i;
        this.k = k;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDurationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDurationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate does not attach, so it returns the layout's root, which bind needs; parent still
        // shapes its layout params.
        View root = inflater.inflate(R.layout.activity_duration, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivityDurationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup assigns id first, so a failed lookup leaves the right id for the
            // message. findChildViewById never matches rootView itself.
            id = R.id.back;
            View b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.duration_seekbar;
            DurationSeekBar d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            // The view with id image_preview must be an ImageView; otherwise the assignment's cast
            // throws ClassCastException instead of reporting a missing view.
            id = R.id.image_preview;
            ImageView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.more;
            View f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.tv_duration_value;
            TextView i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.save;
            View k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }
            // The cast needs the layout's root to be a LinearLayout.
            return new ActivityDurationBinding((LinearLayout) rootView, b, d, e, f, i, k);
        }
        // For example, if save is absent, the five lookups before it succeed and the message names
        // the save id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
