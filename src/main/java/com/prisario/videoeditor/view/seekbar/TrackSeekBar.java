package com.prisario.videoeditor.view.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import video.maker.photo.music.slideshow.R;

/**
 * Horizontal bar for an integer value between min and max: a track, the filled part up to the
 * value and a round thumb. Optional marks: the centre of the range and an expected value. A drag
 * reports start, each new value and the value where the thumb was released; a disabled bar
 * ignores touches.
 */
public abstract class TrackSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int min = 0;
    private int max = 100;
    private int value;
    private boolean centerIndicate;
    private int expectValue = -1;

    public TrackSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x66FFFFFF);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(getResources().getColor(R.color.colorAccent));
        fillPaint.setStrokeWidth(3 * density);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
        markPaint.setColor(0xFFFFFFFF);
        markPaint.setStrokeWidth(2 * density);
    }

    protected void setValueRange(int min, int max) {
        this.min = min;
        this.max = Math.max(min, max);
        value = clamp(value);
        invalidate();
    }

    protected int getMinValue() {
        return min;
    }

    protected int getMaxValue() {
        return max;
    }

    protected int getValue() {
        return value;
    }

    protected void setValue(int value) {
        this.value = clamp(value);
        invalidate();
    }

    /**
     * Draws a mark at the middle of the range.
     */
    public void setCenterIndicate(boolean centerIndicate) {
        this.centerIndicate = centerIndicate;
        invalidate();
    }

    protected void setExpectValue(int expectValue) {
        this.expectValue = expectValue;
        invalidate();
    }

    private int clamp(int v) {
        return Math.max(min, Math.min(max, v));
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float left() {
        return getPaddingLeft() + thumbRadius();
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(int v) {
        if (max == min) {
            return left();
        }
        return left() + (right() - left()) * (v - min) / (float) (max - min);
    }

    private int valueAt(float x) {
        float width = right() - left();
        if (width <= 0) {
            return min;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - left()) / width));
        return clamp(Math.round(min + fraction * (max - min)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom() + 4 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(left(), cy, right(), cy, trackPaint);
        if (centerIndicate) {
            float cx = (left() + right()) / 2f;
            canvas.drawLine(cx, cy - thumbRadius(), cx, cy + thumbRadius(), markPaint);
        }
        if (expectValue >= min && expectValue <= max) {
            float ex = xOf(expectValue);
            canvas.drawCircle(ex, cy, 2 * density, markPaint);
        }
        float x = xOf(value);
        canvas.drawLine(left(), cy, x, cy, fillPaint);
        thumbPaint.setAlpha(isEnabled() ? 255 : 110);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                onTrackStart();
                setValue(valueAt(event.getX()));
                onTrackMove(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                int newValue = valueAt(event.getX());
                if (newValue != value) {
                    setValue(newValue);
                    onTrackMove(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setValue(valueAt(event.getX()));
                onTrackStop(value);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    protected abstract void onTrackStart();

    protected abstract void onTrackMove(int value);

    protected abstract void onTrackStop(int value);
}
