/*
 * A RelativeLayout that paints a filled circle with a thin stroke ring behind its children. The
 * fill colour and alpha come from styled attributes and can be changed later with setColor and
 * setAlhpa, each of which redraws.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import display.DisplayUtil;
import app.ui.styles.StyleableIds;
import video.maker.photo.music.slideshow.R;

public class CircleRelativeLayout extends RelativeLayout {
    private int alpha;
    private int color;
    private int strokeColor;
    private int[] rgb;
    Paint paint;

    public CircleRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int i) {
        // Index 1 is read as the fill colour, default 0. Index 0 is read as the alpha, default
        // 255, which is opaque.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.circleLayoutAttrs, i, 0);
        this.color = obtainStyledAttributes.getColor(1, 0);
        this.alpha = obtainStyledAttributes.getInteger(0, 255);
        this.strokeColor = ResourcesCompat.getColor(getResources(), R.color.white_1d, null);
        this.paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
        updateRgb();
        obtainStyledAttributes.recycle();
    }

    public CircleRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.paint = new Paint();
        initAttributes(context, attributeSet, i);
        // ViewGroups skip onDraw by default, so this call is needed for the circle to be painted.
        setWillNotDraw(false);
    }

    public void updateRgb() {
        this.rgb = new int[3];
        // Masks out each 8-bit channel. For example, 0xFF3366CC gives 0x33, 0x66 and 0xCC.
        this.rgb[0] = (this.color & 16711680) >> 16;
        this.rgb[1] = (this.color & 65280) >> 8;
        this.rgb[2] = this.color & 255;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        this.paint.setARGB(this.alpha, this.rgb[0], this.rgb[1], this.rgb[2]);
        this.paint.setAntiAlias(true);
        int dimensionPixelSize = DisplayUtil.dp(getContext(), 2.0F);
        // The centre and radius use only the width, with the radius inset by 2 dp. For example, a
        // 100 px width with 2 dp equal to 4 px gives centre (50, 50) and radius 46.
        int i = measuredWidth / 2;
        float f = (float) i;
        float f2 = (float) (i - dimensionPixelSize);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.color);
        // setColor also sets the paint's alpha from the colour, so the stored alpha has to be
        // applied again after it.
        this.paint.setAlpha(this.alpha);
        canvas.drawCircle(f, f, f2, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        // The ring uses the same centre and radius at the 2 dp stroke width set in initAttributes.
        // It takes its colour and alpha from strokeColor.
        canvas.drawCircle(f, f, f2, this.paint);
        super.onDraw(canvas);
    }

    public void setAlhpa(int i) {
        this.alpha = i;
        invalidate();
    }

    public void setColor(int i) {
        this.color = i;
        updateRgb();
        invalidate();
    }
}
