/*
 * Detects the soft keyboard from layout changes of the input view's root view. On each layout it
 * compares the root height with the bottom of the visible window frame and derives a keyboard
 * height. It calls the listener only when visibility flips or the shown height changes, and the
 * instance fields carry that state between layout passes. Static helpers show or hide the keyboard
 * for a view and read the system navigation bar height.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘弹起
 */

public class SoftKeyboardHelper {
    /**
     * Last measured keyboard height, kept after hiding, so reshowing at the same height leaves
     * heightChanged false.
     */
    private int keyboardHeight = 0;
    private boolean heightChanged = false;
    /**
     * Set when the gap below the visible frame equals the navigation bar height and cleared when
     * the gap is zero; other gaps leave it as it was. While set, the bar height is subtracted
     * before measuring.
     */
    private boolean keyboardVisible = false;
    private int navBarHeight = 0;
    /**
     * Visibility last reported to the listener, so each show or hide is reported once.
     */
    private boolean lastVisible = false;
    private View inputView;
    private OnKeyboardChangeListener callback;

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void hideKeyboard(View et) {

        if (et == null) {
            return;
        }
        Context context = et.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View et) {

        if (et == null) {
            return;
        }
        Context context = et.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    public void setOnKeyboardChangeListener(final View inputView, final
    OnKeyboardChangeListener listener) {
        if (inputView == null || listener == null) {
            return;
        }
        final View rootView = inputView.getRootView();
        if (rootView == null) {
            return;
        }
        this.navBarHeight = getNavigationBarHeight(inputView.getContext());
        this.inputView = inputView;
        this.callback = listener;
        View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int
                    bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int rootViewHeight = rootView.getHeight();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int blackHeight = rootViewHeight - rect.bottom;
                if (blackHeight == navBarHeight) {//键盘隐藏,现在右边也会盖一部分黑色,所以高度也为blackHeight
                    keyboardVisible = true;
                } else if ((rootViewHeight - rect.bottom) == 0) {//真正的全屏了
                    keyboardVisible = false;
                }
                // Example: root 2340 px and bar 126 px with keyboardVisible set give realHeight
                // 2214. A visible frame ending at 1400 then yields keyboard height 814 and visible
                // true, while a frame ending at 2214 yields no keyboard.
                int realHeight = rootViewHeight - (keyboardVisible ? navBarHeight : 0);//还是要减去一些

                boolean visible = false;
                int currentHeight = 0;
                if (realHeight > rect.bottom) {
                    currentHeight = realHeight - rect.bottom;

                    if (keyboardHeight != currentHeight) {
                        heightChanged = true;
                        keyboardHeight = currentHeight;
                    } else {
                        heightChanged = false;
                    }
                    visible = true;
                }
                final int[] xy = new int[2];
                inputView.getLocationOnScreen(xy);

                // Repeated layouts with unchanged visibility and, while shown, unchanged height do
                // not call the listener.
                if ((lastVisible != visible) || (visible && heightChanged)) {
                    if (listener != null) {
                        // The third argument is the input view's bottom on screen minus the
                        // visible frame bottom, so a positive value is how many pixels of the view
                        // lie below the visible area.
                        listener.onKeyboardChanged(visible, currentHeight, xy[1] + inputView
                                .getHeight() - rect.bottom);
                    }
                    lastVisible = visible;
                }
            }
        };

        rootView.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    public interface OnKeyboardChangeListener {
        /**
         * 软键盘显示隐藏回调
         *
         * @param isShowing      软键盘是否显示
         * @param keyboardHeight 软键盘的高度
         * @param yOffset        y轴的偏移距离
         */
        void onKeyboardChanged(boolean isShowing, int keyboardHeight, int yOffset);
    }
}
