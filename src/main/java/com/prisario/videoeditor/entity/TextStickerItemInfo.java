/*
 * A mutable value that is serialized with the draft and changed through its setters. Its initial
 * values describe an untouched overlay: no rotation, scale 1 and centred, with both offsets 0.
 * Text, style path and colour stay null or 0 until set.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * A text overlay as saved with a draft: the text, its style preset, colour, the time range (ms),
 * rotation in degrees, scale and the offset of its centre from the centre of the sticker view.
 */
public class TextStickerItemInfo implements Serializable {
    private String text;
    private String textConfigPath;
    private int textColor;
    private long startTime;
    private long endTime;
    private float degree;
    /**
     * Starts at 1.0 so a new overlay keeps its natural size; the float default of 0 would shrink
     * it to nothing.
     */
    private float scale = 1.0f;
    /**
     * The translate offsets start at 0, placing the overlay's centre on the centre of the sticker
     * view.
     */
    private float translateX;
    private float translateY;

    public TextStickerItemInfo() {
    }

    /**
     * Sets only the time range and does not check its order; for example, (2000, 5000) shows the
     * text from 2 s to 5 s, a span of 3000 ms.
     */
    public TextStickerItemInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextConfigPath() {
        return textConfigPath;
    }

    public void setTextConfigPath(String textConfigPath) {
        this.textConfigPath = textConfigPath;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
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
}
