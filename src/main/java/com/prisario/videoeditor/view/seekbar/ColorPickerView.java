package com.prisario.videoeditor.view.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar: white, the hue circle, then black. Touching or dragging along it picks
 * the colour under the finger.
 */
public class ColorPickerView extends View {

    /** Called once, after the first layout, with the colour the bar starts on. */
    public interface OnReadyListener {
        void onReady(ColorPickerView view, boolean isVisible, int newColor);
    }

    public interface OnColorPickerChangeListener {
        void onStart(ColorPickerView view);

        void onChanged(ColorPickerView view, int newColor, int oldColor);

        void onStop(ColorPickerView view);
    }

    /** The bar's colours from left to right. */
    private static final int[] COLORS = new int[]{
            Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
            Color.RED, Color.BLACK
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;

    /** Position of the thumb along the bar, 0..1. */
    private float position = 0.125f;
    private int color;
    private boolean ready;
    private OnReadyListener readyListener;
    private OnColorPickerChangeListener changeListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
        color = colorAt(position);
    }

    public void setReadyListener(OnReadyListener listener) {
        this.readyListener = listener;
        if (ready && listener != null) {
            listener.onReady(this, getVisibility() == VISIBLE, color);
        }
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.changeListener = listener;
    }

    public int getColor() {
        return color;
    }

    /** Interpolates the bar colours at fraction f (0..1). */
    private static int colorAt(float f) {
        if (f <= 0f) return COLORS[0];
        if (f >= 1f) return COLORS[COLORS.length - 1];
        float p = f * (COLORS.length - 1);
        int i = (int) p;
        float t = p - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        int a = Math.round(Color.alpha(c0) + (Color.alpha(c1) - Color.alpha(c0)) * t);
        int r = Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t);
        int g = Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t);
        int b = Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = 8 * density;
        float barHeight = Math.min(h - getPaddingTop() - getPaddingBottom(), 12 * density);
        float cy = h / 2f;
        barRect.set(getPaddingLeft() + inset, cy - barHeight / 2, w - getPaddingRight() - inset, cy + barHeight / 2);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!ready) {
            ready = true;
            if (readyListener != null) {
                readyListener.onReady(this, getVisibility() == VISIBLE, color);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = barRect.height() / 2;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        float x = barRect.left + barRect.width() * position;
        canvas.drawCircle(x, barRect.centerY(), barRect.height() / 2 + 4 * density, thumbPaint);
    }

    private void moveTo(float x) {
        if (barRect.width() <= 0) return;
        position = Math.max(0f, Math.min(1f, (x - barRect.left) / barRect.width()));
        int old = color;
        color = colorAt(position);
        invalidate();
        if (changeListener != null && old != color) {
            changeListener.onChanged(this, color, old);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (changeListener != null) changeListener.onStart(this);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (changeListener != null) changeListener.onStop(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
