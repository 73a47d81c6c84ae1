package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import video.maker.photo.music.slideshow.R;

/**
 * Download button with three states: 0 not downloaded ("Download"), 1 downloading (the fill grows
 * with the progress and the label shows the percentage) and 2 downloaded ("Use"). The label is the
 * child TextView with id tv_progress.
 */
public class ButtonProgressView extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;

    private final TextView progressText;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_NORMAL;
    private float progress;

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        progressText = new TextView(context);
        progressText.setId(R.id.tv_progress);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextColor(Color.WHITE);
        addView(progressText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateLabel();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state != STATE_DOWNLOADING) {
            progress = state == STATE_DOWNLOADED ? 100f : 0f;
        }
        updateLabel();
        invalidate();
    }

    /**
     * Percentage 0..100; switches to the downloading state, and at 100 to the downloaded state.
     */
    public void setProgress(float progress) {
        this.progress = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(100f, progress));
        this.state = this.progress >= 100f ? STATE_DOWNLOADED : STATE_DOWNLOADING;
        updateLabel();
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    private void updateLabel() {
        switch (state) {
            case STATE_DOWNLOADING:
                progressText.setText(String.format(Locale.getDefault(), "%d%%", (int) progress));
                break;
            case STATE_DOWNLOADED:
                progressText.setText(R.string.g5_use);
                break;
            case STATE_NORMAL:
            default:
                progressText.setText(R.string.g5_download);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        if (state == STATE_DOWNLOADING) {
            canvas.drawRoundRect(rect, radius, radius, trackPaint);
            rect.right = getWidth() * progress / 100f;
        }
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
