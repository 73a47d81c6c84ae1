package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;

/**
 * One layer of a theme overlay: a bitmap shown from startTime to endTime (ms on the timeline),
 * animated with an animation of animDuration ms starting animDelay ms after startTime.
 */
public class ThemeEntity {
    private int index;
    private int animDuration;
    private int animDelay;
    private long startTime;
    private long endTime;
    private Bitmap bitmap;

    public ThemeEntity(long startTime, long endTime) {
        this(0, 0, 0, startTime, endTime);
    }

    public ThemeEntity(int index, int animDuration, int animDelay, long startTime, long endTime) {
        this.index = index;
        this.animDuration = animDuration;
        this.animDelay = animDelay;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getIndex() {
        return index;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public int getAnimDelay() {
        return animDelay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Whether the layer shows at a time on the timeline.
     */
    public boolean isShowing(long time) {
        return time >= startTime && time <= endTime;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
