package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bar for a clip duration counted in tenths of a second between the range set by setRange (for
 * example 2..100 for 0.2 s to 10 s).
 */
public class DurationSeekBar extends TrackSeekBar {

    /** Drag of the bar: start, each move, end (onStart/onStop, or their names onProgressStart/onProgressEnd). */
    public interface OnProgressListener {
        default void onStart() {
            onProgressStart();
        }

        void onProgress(int time);

        default void onStop(int time) {
            onProgressEnd(time);
        }

        default void onProgressStart() {
        }

        default void onProgressEnd(int time) {
        }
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

    /** steps steps of stepMillis each (e.g. 100 ms x 100 = 10 s in tenths); values run 1..steps. */
    public void setScale(int stepMillis, int steps) {
        setValueRange(1, steps);
    }

    public void setCurrentTime(int time) {
        setValue(time);
    }

    /** The time shown, in seconds (the bar counts tenths). */
    public float getCurTime() {
        return getValue() / 10f;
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
