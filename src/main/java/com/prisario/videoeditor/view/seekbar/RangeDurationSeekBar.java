package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bar for a duration in milliseconds between the range set by setRange. setExpectTime marks the
 * recommended duration on the bar.
 */
public class RangeDurationSeekBar extends TrackSeekBar {

    public interface OnProgressListener {
        void onTrackingStarted();

        void onProgressChanged(long progress);

        void onTrackingStopped(long duration);
    }

    private OnProgressListener listener;

    public RangeDurationSeekBar(Context context) {
        this(context, null);
    }

    public RangeDurationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeDurationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRange(int min, int max) {
        setValueRange(min, max);
    }

    public void setCurrentTime(int time) {
        setValue(time);
    }

    public int getCurrentTime() {
        return getValue();
    }

    public void setExpectTime(int time) {
        setExpectValue(time);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTrackStart() {
        if (listener != null) {
            listener.onTrackingStarted();
        }
    }

    @Override
    protected void onTrackMove(int value) {
        if (listener != null) {
            listener.onProgressChanged(value);
        }
    }

    @Override
    protected void onTrackStop(int value) {
        if (listener != null) {
            listener.onTrackingStopped(value);
        }
    }
}
