/*
 * Draws a fixed white arc covering 270°. The view runs no animation of its own, so the ring turns
 * only when the caller animates the view's rotation.
 */
package com.prisario.videoeditor.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading ring: a three-quarter arc that turns when its rotation is animated.
 */
public class CustomLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp in pixels; for example, a density of 2.0 gives 6 px.
        paint.setStrokeWidth(3f * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the full width keeps it inside
        // the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Sweeps clockwise from the 3 o'clock position without lines to the centre, which leaves
        // the top-right quarter open.
        canvas.drawArc(oval, 0f, 270f, false, paint);
    }
}
