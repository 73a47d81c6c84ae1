package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download state shown over a theme cover: 0 not downloaded and 3 downloaded draw nothing (the
 * card shows its own icon), 1 waiting draws an empty bar, 2 downloading a bar filled to progress
 * (0..1) on a dimmed cover.
 */
public class DownloadProgressView2 extends View {
    private int state;
    private float progress;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DownloadProgressView2(Context context) {
        this(context, null);
    }

    public DownloadProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(Color.argb(96, 0, 0, 0));
        trackPaint.setColor(Color.argb(96, 255, 255, 255));
        barPaint.setColor(Color.WHITE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** Fraction downloaded, 0..1. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != 1 && state != 2) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        float barHeight = 4 * density;
        float margin = 16 * density;
        canvas.drawRect(0, 0, w, h, dimPaint);
        float top = (h - barHeight) / 2;
        rect.set(margin, top, w - margin, top + barHeight);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, trackPaint);
        if (state == 2) {
            rect.right = margin + (w - 2 * margin) * progress;
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, barPaint);
        }
    }
}
