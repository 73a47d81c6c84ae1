/*
 * Collects the views of activity_record into one object over a LinearLayout root: seven looked-up
 * children plus rootLayout, which is simply the root again. inflate builds the tree and passes it
 * to bind. bind fetches each id in order and stops at the first absent one. The private
 * constructor fills both rootView and rootLayout from the same root, so getRoot and rootLayout
 * always return the same object.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import video.maker.photo.music.slideshow.R;

/**
 * Views of activity_record: the title bar, the preview with its play button, the recording
 * timeline, the time setting button and the add/confirm/delete button.
 */
public final class ActivityRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView addBtn;

    @NonNull
    public final CustomToolbarLayout mvSoundRecord;

    @NonNull
    public final AppCompatImageView previewPlay;

    @NonNull
    public final MediaPreviewView previewView;

    @NonNull
    public final FrameLayout rlVideo;

    /**
     * Not looked up by id: the constructor assigns it the root passed to bind, giving public
     * access to the same object getRoot returns.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView timeLineSetting;

    @NonNull
    public final MyPlayPreviewView timeline;

    /**
     * The signature has no rootLayout parameter, which is why bind passes seven children plus the
     * root. Parameters of the same type, such as addBtn and previewPlay, must stay in the order
     * the call in bind uses.
     */
    private ActivityRecordBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView addBtn,
            @NonNull CustomToolbarLayout mvSoundRecord, @NonNull AppCompatImageView previewPlay,
            @NonNull MediaPreviewView previewView, @NonNull FrameLayout rlVideo,
            @NonNull TextView timeLineSetting, @NonNull MyPlayPreviewView timeline) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.mvSoundRecord = mvSoundRecord;
        this.previewPlay = previewPlay;
        this.previewView = previewView;
        this.rlVideo = rlVideo;
        // Set from rootView rather than from a separate view. Changes made through rootLayout act
        // on the root of the whole tree.
        this.rootLayout = rootView;
        this.timeLineSetting = timeLineSetting;
        this.timeline = timeline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. parent, if present, only supplies layout params, and it
        // must be non-null when attachToParent is true, because addView is called on it below.
        View root = inflater.inflate(R.layout.activity_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required view under rootView; the first missing one ends the search and throws.
     */
    @NonNull
    public static ActivityRecordBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search and survives the break. With add_btn and timeline both
        // absent, add_btn is reported, because it is checked first.
        missingId: {
            id = R.id.add_btn;
            AppCompatImageView addBtn = ViewBindings.findChildViewById(rootView, id);
            if (addBtn == null) {
                break missingId;
            }

            id = R.id.mv_sound_record;
            CustomToolbarLayout mvSoundRecord = ViewBindings.findChildViewById(rootView, id);
            if (mvSoundRecord == null) {
                break missingId;
            }

            id = R.id.preview_play;
            AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
            if (previewPlay == null) {
                break missingId;
            }

            id = R.id.preview_view;
            MediaPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.rl_video;
            FrameLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) {
                break missingId;
            }

            id = R.id.time_line_setting;
            TextView timeLineSetting = ViewBindings.findChildViewById(rootView, id);
            if (timeLineSetting == null) {
                break missingId;
            }

            id = R.id.timeline;
            MyPlayPreviewView timeline = ViewBindings.findChildViewById(rootView, id);
            if (timeline == null) {
                break missingId;
            }

            // rootView has to be a LinearLayout to pass this cast. The same object becomes both
            // rootView and rootLayout in the constructor.
            return new ActivityRecordBinding((LinearLayout) rootView, addBtn, mvSoundRecord,
                    previewPlay, previewView, rlVideo, timeLineSetting, timeline);
        }
        // Converts the saved id into its full resource name, so the exception names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
