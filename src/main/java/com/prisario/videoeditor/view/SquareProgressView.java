/*
 * Draws an image cropped to fill the view and, over it, a stroke that traces part of the view's
 * border. onDraw lets the image draw first and then may dim it. It then builds a closed loop
 * around the border that starts and ends at top centre, and draws only the leading fraction of
 * that loop given by progress. Every setter stores its value and invalidates, so the next draw
 * uses it.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with a progress line running clockwise around its border from the top centre. The
 * image can be dimmed while in progress (opacity), and the line width is set in dp.
 */
public class SquareProgressView extends AppCompatImageView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    /**
     * Both paths are reused on every draw instead of being allocated there, and each is reset
     * before it is rebuilt.
     */
    private final Path border = new Path();
    private final Path segment = new Path();
    private double progress;
    private boolean showProgress = true;
    private boolean opacity;
    private float strokeWidth;

    public SquareProgressView(Context context) {
        this(context, null);
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFFF4081);
        dimPaint.setColor(Color.argb(96, 0, 0, 0));
        setWidthInDp(4);
    }

    /** Progress in percent, 0-100. */
    public void setProgress(double progress) {
        // Clamps to 0..100, so 150 draws the full border and -5 draws nothing.
        this.progress = Math.max(0d, Math.min(100d, progress));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    /** Integer progress, the property animated as "p". */
    public void setP(int progress) {
        setProgress(progress);
    }

    public int getP() {
        // The cast truncates toward zero, so a progress of 42.9 reads back as 42.
        return (int) progress;
    }

    public void showProgress(boolean show) {
        this.showProgress = show;
        invalidate();
    }

    /** Dims the image under the line while progress is below 100. */
    public void setOpacity(boolean opacity) {
        this.opacity = opacity;
        invalidate();
    }

    public void setWidthInDp(int widthDp) {
        // Converts dp to pixels for the current screen density; the stored pixel width also sets
        // how far onDraw insets the border.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
        linePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The dim goes over the image, because super.onDraw ran first. It stays even when the line
        // is hidden or progress is zero.
        if (opacity && progress < 100d) {
            canvas.drawRect(0, 0, w, h, dimPaint);
        }
        if (!showProgress || progress <= 0d) {
            return;
        }
        // Insetting the loop by half the stroke keeps the whole line inside the view, instead of
        // half of it being clipped at the edges.
        float half = strokeWidth / 2f;
        border.reset();
        border.moveTo(w / 2f, half);
        border.lineTo(w - half, half);
        border.lineTo(w - half, h - half);
        border.lineTo(half, h - half);
        border.lineTo(half, half);
        border.lineTo(w / 2f, half);
        // Example: a 100x100 view with a 4 px stroke gives a 96x96 loop of length 384. At 25
        // percent the segment is 96 long, running from (50,2) right to (98,2), then down to
        // (98,50).
        PathMeasure measure = new PathMeasure(border, false);
        segment.reset();
        measure.getSegment(0f, (float) (measure.getLength() * progress / 100d), segment, true);
        canvas.drawPath(segment, linePaint);
    }
}
