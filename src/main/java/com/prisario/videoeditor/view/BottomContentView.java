/*
 * A plain View whose constructors inflate item_fragment_media_layout with no parent and without
 * attaching it, so the inflated views are never added to this view.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import video.maker.photo.music.slideshow.R;

public class BottomContentView extends View {

    public BottomContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_fragment_media_layout, null, false);
    }
}
