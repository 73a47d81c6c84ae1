/*
 * Base for dialog fragments that need their host activity typed as A. It captures the host in
 * onAttach, then in onStart sizes the dialog window to a share of the screen width and applies a
 * subclass-chosen background.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment of the host activity A (as {@link #activity}), as wide as
 * {@link #getWidthRatio()} of the screen, on {@link #getBackgroundDrawable()}.
 */
public abstract class BDialog<A extends Activity> extends DialogFragment {
    protected A activity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Because of erasure, this cast is only to Activity; a host of the wrong type fails later,
        // where a subclass uses the field as A.
        activity = (A) requireActivity();
    }

    protected float getWidthRatio() {
        return 0.8f;
    }

    protected Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart, after the dialog exists; the null check skips the
        // styling when the dialog has no window.
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(getBackgroundDrawable());
            // On a 1080 px wide screen with the default 0.8 ratio, the window is 864 px wide; the
            // height wraps its content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * getWidthRatio());
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
