package com.prisario.videoeditor.view.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout of the sticker editor that the text editing panel is added to. Its height follows
 * the window when the soft keyboard opens or closes.
 */
public class HeighChangeLayout extends FrameLayout {

    public HeighChangeLayout(Context context) {
        super(context);
    }

    public HeighChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeighChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
