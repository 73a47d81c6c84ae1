package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The small "NEW" badge on shop groups that were uploaded recently. */
public class NewTagView extends AppCompatTextView {
    public NewTagView(Context context) {
        this(context, null);
    }

    public NewTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("NEW");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int padH = Math.round(4 * density);
        setPadding(padH, 0, padH, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF4D4D"));
        background.setCornerRadius(6 * density);
        setBackground(background);
    }
}
