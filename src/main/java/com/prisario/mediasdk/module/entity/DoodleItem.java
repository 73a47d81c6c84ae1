package com.prisario.mediasdk.module.entity;

import java.io.Serializable;
import java.util.UUID;

/**
 * An overlay drawn over the clips for durationInterval: a hand drawing, a picture or GIF
 * sticker, or a PAG sticker. Its placement is kept relative to the preview it was placed on:
 * tranX/tranY are the top-left offset in a preview of baseW x baseH, scale and angle its
 * transform, flipState bit 1 horizontal and bit 2 vertical flip.
 */
public class DoodleItem implements Cloneable, Serializable {
    private String doodleId = UUID.randomUUID().toString();
    private WaterMarkType waterMarkType;
    private String path;
    private String doodleSrcPath;
    private int resourceId;
    private boolean gif;
    private float tranX;
    private float tranY;
    private float scale = 1.0f;
    private float angle;
    private int flipState;
    private float baseW;
    private float baseH;
    private int width;
    private int height;
    private float[] rotateWidthHeight;
    private DurationInterval durationInterval;

    public DoodleItem() {
        this(WaterMarkType.DOODLE);
    }

    public DoodleItem(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public String getDoodleId() {
        return doodleId;
    }

    public void setDoodleId(String doodleId) {
        this.doodleId = doodleId;
    }

    public WaterMarkType getWaterMarkType() {
        return waterMarkType;
    }

    public void setWaterMarkType(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDoodleSrcPath() {
        return doodleSrcPath;
    }

    public void setDoodleSrcPath(String doodleSrcPath) {
        this.doodleSrcPath = doodleSrcPath;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean getGif() {
        return gif;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public float getTranX() {
        return tranX;
    }

    public void setTranX(float tranX) {
        this.tranX = tranX;
    }

    public float getTranY() {
        return tranY;
    }

    public void setTranY(float tranY) {
        this.tranY = tranY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public int getFlipState() {
        return flipState;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }

    public float getBaseW() {
        return baseW;
    }

    public void setBaseW(float baseW) {
        this.baseW = baseW;
    }

    public float getBaseH() {
        return baseH;
    }

    public void setBaseH(float baseH) {
        this.baseH = baseH;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Width and height of the overlay's bounding box once scaled and rotated; computed by
     * preTreament, or the plain scaled size before it runs.
     */
    public float[] getRotateWidthHeight() {
        if (rotateWidthHeight == null) {
            return new float[]{width * scale, height * scale};
        }
        return rotateWidthHeight;
    }

    public void setRotateWidthHeight(float[] rotateWidthHeight) {
        this.rotateWidthHeight = rotateWidthHeight;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    /**
     * Prepares the overlay for drawing: computes the bounding box of the scaled and rotated
     * overlay.
     */
    public void preTreament() {
        double radians = Math.toRadians(angle);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        float w = width * scale;
        float h = height * scale;
        rotateWidthHeight = new float[]{(float) (w * cos + h * sin), (float) (w * sin + h * cos)};
    }

    @Override
    public DoodleItem clone() {
        try {
            DoodleItem copy = (DoodleItem) super.clone();
            if (durationInterval != null) {
                copy.durationInterval = durationInterval.clone();
            }
            if (rotateWidthHeight != null) {
                copy.rotateWidthHeight = rotateWidthHeight.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
