package com.prisario.videoeditor.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows the tab indicator line by giving every tab view side margins, so the line (drawn under
 * the tab view) is shorter than the tab's share of the strip.
 */
public final class IndicatorLineUtil {
    private IndicatorLineUtil() {
    }

    /**
     * @param tabLayout  the tabs; its tabs must already be added
     * @param leftDp     left margin of each tab view in dp
     * @param rightDp    right margin of each tab view in dp
     * @param paddingDp  horizontal padding inside each tab view in dp
     */
    public static void setIndicator(@NonNull TabLayout tabLayout, int leftDp, int rightDp, int paddingDp) {
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabStrip = (ViewGroup) strip;
        int left = dp(tabLayout, leftDp);
        int right = dp(tabLayout, rightDp);
        int padding = dp(tabLayout, paddingDp);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(padding, tabView.getPaddingTop(), padding, tabView.getPaddingBottom());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    /** Same as {@link #setIndicator}. */
    public static void setIndicatorMargin(@NonNull TabLayout tabLayout, int leftDp, int rightDp, int paddingDp) {
        setIndicator(tabLayout, leftDp, rightDp, paddingDp);
    }

    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics());
    }
}
