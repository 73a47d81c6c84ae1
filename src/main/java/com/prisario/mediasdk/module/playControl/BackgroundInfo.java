package com.prisario.mediasdk.module.playControl;

import java.io.Serializable;

/**
 * Background of the preview and of the export: a solid colour, a blurred copy of the clip or a
 * custom image, plus the zoom applied to the clip over that background (1.0 = fitted).
 */
public class BackgroundInfo implements Serializable, Cloneable {
    public static final int MODE_COLOR = 0;
    public static final int MODE_BLUR = 1;
    public static final int MODE_IMAGE = 2;

    private int mode = MODE_BLUR;
    private int color = 0xFF000000;
    private String imagePath;
    private float zoomScale = 1.0f;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public BackgroundInfo copy() {
        try {
            return (BackgroundInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public BackgroundInfo clone() {
        return copy();
    }
}
