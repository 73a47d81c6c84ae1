/*
 * Draws one tick per degree from -25 to 25, shifted by the current value so that the tick for that
 * value sits under the fixed centre line. A drag is measured against the finger position and value
 * saved at touch-down. setValue clamps every value, whether it comes from touch or from code. A
 * drag reports start tracking, then an angle on each move, then on lift or cancel a last angle
 * with stop true, followed by stop tracking.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An angle ruler from -25° to 25°: ticks under a fixed centre cursor; dragging sideways moves the
 * ruler, a full width covering the whole range. The listener hears the angle while dragging and
 * once more with stop set when the finger lifts.
 */
public class CursorSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onStartTracking(CursorSeekBar seekBar);

        void onAngleChanged(CursorSeekBar seekBar, float angle, boolean stop);

        void onStopTracking(CursorSeekBar seekBar);
    }

    private static final float MAX_ANGLE = 25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;
    private float value;
    private float downX, downValue;

    public CursorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the ruler to value; notify hands it to the listener as a finished change. */
    public void setValue(float value, boolean notify) {
        // Clamps to [-25, 25]; for example a value of 31 is stored as 25 and -40 as -25.
        this.value = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, value));
        invalidate();
        if (notify && listener != null) listener.onAngleChanged(this, this.value, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The drag formula divides by the width, so touches are refused until the view has been
        // laid out.
        if (getWidth() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Each later event recomputes the value from these two, so the result depends only
                // on the total finger travel since touch-down.
                downValue = value;
                if (listener != null) listener.onStartTracking(this);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both finish the drag; only MOVE reports with stop false.
                boolean stop = event.getActionMasked() != MotionEvent.ACTION_MOVE;
                // With width 500, a 100 px drag to the right from downValue 0 gives 100 / 500 * 50
                // = 10 degrees. notify is false, so the call below is the only report for this
                // event.
                setValue(downValue + (event.getX() - downX) / getWidth() * 2 * MAX_ANGLE, false);
                if (listener != null) {
                    listener.onAngleChanged(this, value, stop);
                    if (stop) listener.onStopTracking(this);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // step is the number of pixels per degree; a width of 500 gives 10 px.
        float centre = getWidth() / 2f, step = getWidth() / (2 * MAX_ANGLE), h = getHeight();
        paint.setColor(Color.GRAY);
        for (int angle = (int) -MAX_ANGLE; angle <= MAX_ANGLE; angle++) {
            // A tick lands at the centre when angle equals value, so the ruler appears to slide
            // under the cursor.
            float x = centre + (angle - value) * step;
            // Every fifth degree starts at 25% of the height and the others at 40%, so those marks
            // are longer; all ticks end at 75%.
            canvas.drawLine(x, h * (angle % 5 == 0 ? 0.25f : 0.4f), x, h * 0.75f, paint);
        }
        paint.setColor(Color.WHITE);
        // The white cursor is drawn last so it stays above the grey ticks.
        canvas.drawLine(centre, 0, centre, h, paint);
    }
}
