package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.playControl.BackgroundInfo;

import java.io.Serializable;

/**
 * The background of a draft as saved in the preferences ("edit_background" + project id):
 * backgrondType 0 a solid colour, 1 a blurred copy of the clip, 2 a picture; plus the colour, the
 * picture file and the zoom of the clips over the background.
 */
public class SpBgInfo implements Serializable, Cloneable {
    private int backgrondType = BackgroundInfo.MODE_BLUR;
    private int color = 0xFF000000;
    private String imagePath;
    private float zoomScale = 1.0f;

    public int getBackgrondType() {
        return backgrondType;
    }

    public void setBackgrondType(int backgrondType) {
        this.backgrondType = backgrondType;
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

    /**
     * The background as the player draws it; a null info gives the default (blurred clip).
     */
    public static BackgroundInfo getBGInfo(SpBgInfo info) {
        BackgroundInfo backgroundInfo = new BackgroundInfo();
        if (info == null) {
            return backgroundInfo;
        }
        backgroundInfo.setMode(info.backgrondType);
        backgroundInfo.setColor(info.color);
        backgroundInfo.setImagePath(info.imagePath);
        backgroundInfo.setZoomScale(info.zoomScale);
        return backgroundInfo;
    }

    @Override
    public SpBgInfo clone() {
        try {
            return (SpBgInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
