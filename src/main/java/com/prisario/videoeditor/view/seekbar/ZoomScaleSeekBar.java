package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The canvas page's bar for the zoom of the clips over their background: progress 0..100 stands for
 * a scale of 0.5..1.5 (50 is 1.0, the clip fitted).
 */
public class ZoomScaleSeekBar extends AppCompatSeekBar {

    public ZoomScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public float getZoomScale() {
        return (50 + getProgress()) / 100f;
    }

    public void setZoomScale(float zoomScale) {
        setProgress(Math.round(zoomScale * 100) - 50);
    }
}
