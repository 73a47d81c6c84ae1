/*
 * Wraps a drawable as a round control handle for a sticker view. It keeps a center and a radius,
 * draws a filled circle under the wrapped content, and passes each touch phase to an optional
 * StickerTouchListener, such as the delete or flip action. The integer type is stored unchanged so
 * callers can tell handles apart.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import widget.DrawableWrapper;

public class ControlIconSticker extends DrawableWrapper implements StickerTouchListener {
    private float centerX;
    private float centerY;
    /**
     * Radius of the circle drawn by drawIcon. The center stays at 0,0 until setCenterX and
     * setCenterY are called.
     */
    private float radius = 30f;
    private float touchPadding = 10f;
    private int type;
    /**
     * Receives the forwarded touch callbacks. While it is null, the three onTouch methods do
     * nothing.
     */
    private StickerTouchListener touchListener;

    public ControlIconSticker(Drawable drawable, int type) {
        super(drawable);
        this.type = type;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setTouchListener(StickerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
        if (touchListener != null) touchListener.onTouchDown(stickerView, event);
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
        if (touchListener != null) touchListener.onTouchMove(stickerView, event);
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        if (touchListener != null) touchListener.onTouchUp(stickerView, event);
    }

    /**
     * The circle is drawn first, so whatever drawContent paints lands on top of it. iconPaint
     * affects only the circle.
     */
    public void drawIcon(Canvas canvas, Paint iconPaint) {
        canvas.drawCircle(centerX, centerY, radius, iconPaint);
        super.drawContent(canvas);
    }

    public int getType() {
        return type;
    }
}
