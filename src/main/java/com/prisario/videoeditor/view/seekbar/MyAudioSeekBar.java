package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Strength bar from 0 to the total set by setTotaltime (for example 100).
 */
public class MyAudioSeekBar extends TrackSeekBar {

    public interface OnProgressListener {
        void onProgressChanged(long value);

        void onStartTracking();

        void onStopTracking(long value);
    }

    private OnProgressListener listener;

    public MyAudioSeekBar(Context context) {
        this(context, null);
    }

    public MyAudioSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAudioSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTotaltime(float total) {
        setValueRange(0, Math.round(total));
    }

    public int getProgress() {
        return getValue();
    }

    public void setProgress(int progress) {
        setValue(progress);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTrackStart() {
        if (listener != null) {
            listener.onStartTracking();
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
            listener.onStopTracking(value);
        }
    }
}
