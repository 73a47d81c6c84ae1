/*
 * Passes the new width and height to one listener from onSizeChanged, after the superclass has
 * run; the old size is dropped. The constructor sets vertical orientation after the attributes are
 * read, so it overrides any orientation given in XML.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A vertical LinearLayout that reports its size after each change. */
public class SizeChangeLayout extends LinearLayout {

    public interface OnViewSizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    private OnViewSizeChangeListener listener;

    public SizeChangeLayout(Context context) {
        this(context, null);
    }

    public SizeChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A listener set after the first layout hears only later changes.
        if (listener != null) {
            listener.onSizeChanged(w, h);
        }
    }
}
