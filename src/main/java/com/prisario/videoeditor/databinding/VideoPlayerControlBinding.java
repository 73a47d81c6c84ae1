/*
 * Holds typed references to the six views of the player control bar. Only the three-argument
 * inflate exists here: it inflates video_player_control detached, adds it to the parent when
 * asked, and calls bind. bind finds the six views by id and either builds the binding or throws
 * naming the first missing one.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import video.maker.photo.music.slideshow.R;

/**
 * Binds video_player_control, the player's bottom bar: rewind, play/pause, fast forward, the
 * times and the seek bar.
 */
public final class VideoPlayerControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final ImageView fastForward;

    @NonNull
    public final ImageView playPause;

    @NonNull
    public final ImageView rewind;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView totalTime;

    /**
     * Called only from bind once every view is found. Two parameters are TextViews and three are
     * ImageViews, so the arguments must stay in this order or views would be swapped without any
     * compile error.
     */
    private VideoPlayerControlBinding(@NonNull LinearLayout rootView, @NonNull TextView currentTime,
            @NonNull ImageView fastForward, @NonNull ImageView playPause, @NonNull ImageView rewind,
            @NonNull SeekBar seekBar, @NonNull TextView totalTime) {
        this.rootView = rootView;
        this.currentTime = currentTime;
        this.fastForward = fastForward;
        this.playPause = playPause;
        this.rewind = rewind;
        this.seekBar = seekBar;
        this.totalTime = totalTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // This class has no one-argument overload, so a caller with no container passes null and
        // false here. attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.video_player_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlayerControlBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so a break leaves it naming the missing view. Lookups run
        // current_time, fast_forward, play_pause, rewind, seek_bar, total_time, and the first gap
        // in that order is the one reported.
        missingId: {
            id = R.id.current_time;
            TextView currentTime = ViewBindings.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }

            id = R.id.fast_forward;
            ImageView fastForward = ViewBindings.findChildViewById(rootView, id);
            if (fastForward == null) {
                break missingId;
            }

            id = R.id.play_pause;
            ImageView playPause = ViewBindings.findChildViewById(rootView, id);
            if (playPause == null) {
                break missingId;
            }

            id = R.id.rewind;
            ImageView rewind = ViewBindings.findChildViewById(rootView, id);
            if (rewind == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.total_time;
            TextView totalTime = ViewBindings.findChildViewById(rootView, id);
            if (totalTime == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new VideoPlayerControlBinding((LinearLayout) rootView, currentTime, fastForward, playPause,
                    rewind, seekBar, totalTime);
        }
        // For example, a layout lacking both seek_bar and total_time fails with the name of
        // seek_bar, because the block is left at the first gap.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
