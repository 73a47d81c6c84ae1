package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout whose one side follows the other through a {@link SquareUtils.Square} rule;
 * without a rule it is square (height = width).
 */
public class SquareFrameLayout extends FrameLayout {
    @NonNull
    private SquareUtils.Square square = SquareUtils.create(SquareUtils.BY_WIDTH, 1f);

    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSquare(@NonNull SquareUtils.Square square) {
        this.square = square;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (square.base == SquareUtils.BY_HEIGHT) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int width = Math.round(height * square.ratio);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * square.ratio);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }
}
