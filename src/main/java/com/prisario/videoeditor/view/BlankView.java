/*
 * A view that fills itself with one solid colour and can save that rendering to a file. onMeasure
 * records the measured size, and captureBitmap redraws the view into a bitmap of that size.
 * saveToFile writes the bitmap through BitmapUtil and then notifies the optional SaveListener.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.videoeditor.utils.BitmapUtil;

import java.io.File;

public class BlankView extends View {

    private Context context;
    private int drawColor;
    private int bitmapWidth;
    private int bitmapHeight;
    private SaveListener saveListener;

    public BlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private Bitmap captureBitmap() {
        // Uses the size recorded by the last onMeasure, so the view must be measured first. A
        // width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public int getBitmapHeight() {
        return this.bitmapHeight;
    }

    public int getBitmapWidth() {
        return this.bitmapWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawColor starts at 0, which is fully transparent, until setDrawColor is called.
        canvas.drawColor(this.drawColor);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        this.bitmapWidth = getMeasuredWidth();
        this.bitmapHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    public void saveToFile(File file) {
        BitmapUtil.saveBitmapToFile(file, captureBitmap());
        // The listener is called after the bitmap is written, with the same file. No listener
        // means no callback.
        if (this.saveListener != null) {
            this.saveListener.onSaved(file);
        }
    }

    public void setDrawColor(int color) {
        this.drawColor = color;
        invalidate();
    }

    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }

    public interface SaveListener {
        void onSaved(File file);
    }
}
