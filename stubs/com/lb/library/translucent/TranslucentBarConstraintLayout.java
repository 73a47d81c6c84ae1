/*
 * STAND-IN for com.lb.library.translucent.TranslucentBarConstraintLayout from the vendor's
 * com.lb.library (no Maven coordinates known). A ConstraintLayout that, when allowed, keeps its
 * content above the navigation bar by padding its bottom with the navigation bar inset.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TranslucentBarConstraintLayout extends ConstraintLayout {
    private boolean allowNavigationBarPaddingBottom;
    private int navigationBarInset;

    public TranslucentBarConstraintLayout(Context context) {
        super(context);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAllowNavigationBarPaddingBottom(boolean allow) {
        allowNavigationBarPaddingBottom = allow;
        applyPadding();
    }

    public boolean isAllowNavigationBarPaddingBottom() {
        return allowNavigationBarPaddingBottom;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        navigationBarInset = insets.getSystemWindowInsetBottom();
        applyPadding();
        return super.onApplyWindowInsets(insets);
    }

    private void applyPadding() {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                allowNavigationBarPaddingBottom ? navigationBarInset : 0);
    }
}
