/*
 * Binds the inflated pop_audio_window_layout tree to typed references for three parallel rows,
 * music, record and video, each with an icon, a Group, a MyAudioSeekBar and two TextViews, plus an
 * extra music fade icon. Callers either use inflate, which inflates the layout and passes its root
 * to bind, or call bind on a tree they already hold. The private constructor is reached only from
 * bind, and bind finds all sixteen children before building the object, so a returned binding
 * never holds a null field. The references are final, so a binding stays tied to the one tree it
 * was built from.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;

import video.maker.photo.music.slideshow.R;

/**
 * 音频界面的布局
 */
public final class PopAudioWindowLayoutBinding implements ViewBinding {
    /**
     * The same view bind was given, cast to ConstraintLayout and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivMusicAudio;

    @NonNull
    public final AppCompatImageView ivMusicFade;

    @NonNull
    public final AppCompatImageView ivRecordAudio;

    @NonNull
    public final AppCompatImageView ivVideoAudio;

    /**
     * A ConstraintLayout Group, so visibility set on it applies to every view it references in the
     * layout rather than to one widget.
     */
    @NonNull
    public final Group llMusicAudio;

    @NonNull
    public final Group llRecordAudio;

    /**
     * Filled by bind from the view with ID ll_video_autio, so the field name and the layout ID are
     * spelled differently and must be kept in step by hand.
     */
    @NonNull
    public final Group llVideoAudio;

    @NonNull
    public final MyAudioSeekBar sbMusic;

    @NonNull
    public final MyAudioSeekBar sbRecord;

    @NonNull
    public final MyAudioSeekBar sbVideo;

    @NonNull
    public final TextView tvMusicAudio;

    @NonNull
    public final TextView tvMusicProgress;

    @NonNull
    public final TextView tvRecordAudio;

    @NonNull
    public final TextView tvRecordProgress;

    @NonNull
    public final TextView tvVideoAudio;

    @NonNull
    public final TextView tvVideoProgress;

    private PopAudioWindowLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivMusicAudio, @NonNull AppCompatImageView ivMusicFade,
            @NonNull AppCompatImageView ivRecordAudio, @NonNull AppCompatImageView ivVideoAudio,
            @NonNull Group llMusicAudio, @NonNull Group llRecordAudio,
            @NonNull Group llVideoAudio, @NonNull MyAudioSeekBar sbMusic,
            @NonNull MyAudioSeekBar sbRecord, @NonNull MyAudioSeekBar sbVideo,
            @NonNull TextView tvMusicAudio, @NonNull TextView tvMusicProgress,
            @NonNull TextView tvRecordAudio, @NonNull TextView tvRecordProgress,
            @NonNull TextView tvVideoAudio, @NonNull TextView tvVideoProgress) {
        // Parameters arrive in bind's lookup order; adding a view means changing the fields, this
        // constructor and bind together.
        this.rootView = rootView;
        this.ivMusicAudio = ivMusicAudio;
        this.ivMusicFade = ivMusicFade;
        this.ivRecordAudio = ivRecordAudio;
        this.ivVideoAudio = ivVideoAudio;
        this.llMusicAudio = llMusicAudio;
        this.llRecordAudio = llRecordAudio;
        this.llVideoAudio = llVideoAudio;
        this.sbMusic = sbMusic;
        this.sbRecord = sbRecord;
        this.sbVideo = sbVideo;
        this.tvMusicAudio = tvMusicAudio;
        this.tvMusicProgress = tvMusicProgress;
        this.tvRecordAudio = tvRecordAudio;
        this.tvRecordProgress = tvRecordProgress;
        this.tvVideoAudio = tvVideoAudio;
        this.tvVideoProgress = tvVideoProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopAudioWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent with attachToRoot false lets it build LayoutParams suited
        // to that parent without attaching; with a null parent the root's layout attributes from
        // XML are not turned into LayoutParams.
        View root = inflater.inflate(R.layout.pop_audio_window_layout, parent, false);
        // Attaching is done by hand after inflation, so parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopAudioWindowLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported.
        int id;
        // A null lookup breaks out of this labeled block with id still holding the ID that failed.
        // Lookups run in alphabetical ID order, so if both iv_music_fade and tv_video_progress
        // were absent, iv_music_fade is reported.
        missingId: {
            id = R.id.iv_music_audio;
            AppCompatImageView ivMusicAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivMusicAudio == null) {
                break missingId;
            }

            id = R.id.iv_music_fade;
            AppCompatImageView ivMusicFade = ViewBindings.findChildViewById(rootView, id);
            if (ivMusicFade == null) {
                break missingId;
            }

            id = R.id.iv_record_audio;
            AppCompatImageView ivRecordAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordAudio == null) {
                break missingId;
            }

            id = R.id.iv_video_audio;
            AppCompatImageView ivVideoAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoAudio == null) {
                break missingId;
            }

            id = R.id.ll_music_audio;
            Group llMusicAudio = ViewBindings.findChildViewById(rootView, id);
            if (llMusicAudio == null) {
                break missingId;
            }

            id = R.id.ll_record_audio;
            Group llRecordAudio = ViewBindings.findChildViewById(rootView, id);
            if (llRecordAudio == null) {
                break missingId;
            }

            id = R.id.ll_video_autio;
            Group llVideoAutio = ViewBindings.findChildViewById(rootView, id);
            if (llVideoAutio == null) {
                break missingId;
            }

            id = R.id.sb_music;
            MyAudioSeekBar sbMusic = ViewBindings.findChildViewById(rootView, id);
            if (sbMusic == null) {
                break missingId;
            }

            id = R.id.sb_record;
            MyAudioSeekBar sbRecord = ViewBindings.findChildViewById(rootView, id);
            if (sbRecord == null) {
                break missingId;
            }

            id = R.id.sb_video;
            MyAudioSeekBar sbVideo = ViewBindings.findChildViewById(rootView, id);
            if (sbVideo == null) {
                break missingId;
            }

            id = R.id.tv_music_audio;
            TextView tvMusicAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicAudio == null) {
                break missingId;
            }

            id = R.id.tv_music_progress;
            TextView tvMusicProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicProgress == null) {
                break missingId;
            }

            id = R.id.tv_record_audio;
            TextView tvRecordAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordAudio == null) {
                break missingId;
            }

            id = R.id.tv_record_progress;
            TextView tvRecordProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordProgress == null) {
                break missingId;
            }

            id = R.id.tv_video_audio;
            TextView tvVideoAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoAudio == null) {
                break missingId;
            }

            id = R.id.tv_video_progress;
            TextView tvVideoProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoProgress == null) {
                break missingId;
            }

            // The cast is made only after all sixteen children are found, so a
            // non-ConstraintLayout root with every child present fails here with
            // ClassCastException instead of the missing-view error.
            return new PopAudioWindowLayoutBinding((ConstraintLayout) rootView, ivMusicAudio,
                    ivMusicFade, ivRecordAudio, ivVideoAudio, llMusicAudio, llRecordAudio,
                    llVideoAutio, sbMusic, sbRecord, sbVideo, tvMusicAudio, tvMusicProgress,
                    tvRecordAudio, tvRecordProgress, tvVideoAudio, tvVideoProgress);
        }
        // Turns the integer ID into its full resource name, ending in id/sb_record when that view
        // was missing, so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
