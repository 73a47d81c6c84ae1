package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bar for a clip duration counted in tenths of a second between the range set by setRange (for
 * example 2..100 for 0.2 s to 10 s).
 */
public class DurationSeekBar extends TrackSeekBar {

    public interface OnProgressListener {
        void onStart();

        void onProgress(int time);

        void onStop(int time);
    }

    private OnProgressListener listener;

    public DurationSeekBar(Context context) {
        this(context, null);
    }

    public DurationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DurationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRange(int min, int max) {
        setValueRange(min, max);
    }

    public void setCurrentTime(int time) {
        setValue(time);
    }

    public int getCurTime() {
        return getValue();
    }

    /**
     * Redraws the bar at the given time without reporting it.
     */
    public void updateProgress(int time) {
        setValue(time);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTrackStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onTrackMove(int value) {
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    @Override
    protected void onTrackStop(int value) {
        if (listener != null) {
            listener.onStop(value);
        }
    }
}
