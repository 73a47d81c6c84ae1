package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * A picture overlay as saved with a draft so the doodle screen can restore it: the file, the time
 * range (ms), rotation in degrees, scale, flip state and the offset of its centre from the centre
 * of the sticker view.
 */
public class BitmapStickerItemInfo implements Serializable {
    private long startTime;
    private long endTime;
    private String path;
    private float degree;
    private float scale = 1.0f;
    private float translateX;
    private float translateY;
    private int flipState;

    public BitmapStickerItemInfo() {
    }

    public BitmapStickerItemInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public int getFlipState() {
        return flipState;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }
}
