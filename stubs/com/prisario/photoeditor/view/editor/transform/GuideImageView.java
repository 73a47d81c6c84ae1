package com.prisario.photoeditor.view.editor.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the photo editor module's transform view (the module is not in this tree): an
 * image drawn through its image matrix, with a 3x3 guide over it when shown; a two-finger turn
 * reports the angle turned since the last move; getCropBitmap draws the picture as shown, scaled
 * by scaleRatio, into a bitmap of the given size.
 */
public class GuideImageView extends AppCompatImageView {

    public interface OnRotateListener {
        void onRotate(float angle);
    }

    private final Paint guidePaint = new Paint();
    private boolean showGuide;
    private OnRotateListener onRotateListener;
    private float lastAngle;

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        guidePaint.setColor(Color.WHITE);
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        invalidate();
    }

    public void setOnRotateListener(OnRotateListener listener) {
        onRotateListener = listener;
    }

    public Bitmap getCropBitmap(float scaleRatio, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = getDrawable();
        if (drawable == null) return result;
        Canvas canvas = new Canvas(result);
        canvas.scale(scaleRatio, scaleRatio);
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        return result;
    }

    private static float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) return true;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            lastAngle = angleOf(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float angle = angleOf(event);
            if (onRotateListener != null) onRotateListener.onRotate(angle - lastAngle);
            lastAngle = angle;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showGuide) return;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), guidePaint);
            canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, guidePaint);
        }
    }
}
