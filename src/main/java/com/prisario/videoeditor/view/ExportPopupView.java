/*
 * Wraps a PopupWindow built once from the Builder's settings. It can also dim the host activity's
 * window by lowering its alpha. Both show methods apply the dim before showing. The PopupWindow's
 * own dismiss listener restores the saved alpha and then calls the caller's listener, so the dim
 * is undone however the popup closes. dimApplied keeps a second show from stacking dims and keeps
 * a second restore from writing alpha twice.
 */
package com.prisario.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A PopupWindow configured through {@link Builder}: content view, size, focus and touch
 * behaviour, animation, and an optional dimming of the host window while it shows (restored
 * when it is dismissed).
 */
public class ExportPopupView {
    private final Context context;
    private final PopupWindow popupWindow;
    private final float dimAmount;
    private final boolean dim;
    @Nullable
    private final PopupWindow.OnDismissListener onDismissListener;
    /**
     * The host window's alpha from before dimming, written back by restoreDim.
     */
    private float savedAlpha = 1f;
    /**
     * True between applyDim and restoreDim. It stops a second show from saving the already dimmed
     * alpha as savedAlpha.
     */
    private boolean dimApplied;

    private ExportPopupView(Builder b) {
        this.context = b.context;
        this.dim = b.dim;
        this.dimAmount = b.dimAmount;
        this.onDismissListener = b.onDismissListener;
        // A null view is replaced by an empty View, so the PopupWindow always has content.
        View content = b.view != null ? b.view : new View(b.context);
        popupWindow = new PopupWindow(content, b.width, b.height, b.focusable);
        popupWindow.setOutsideTouchable(b.outsideTouchable);
        popupWindow.setTouchable(b.touchable);
        popupWindow.setClippingEnabled(b.clippingEnabled);
        popupWindow.setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
        // Zero elevation and zero animation style mean "not set", leaving the PopupWindow's own
        // defaults.
        if (b.elevation != 0) {
            popupWindow.setElevation(b.elevation);
        }
        if (b.animationStyle != 0) {
            popupWindow.setAnimationStyle(b.animationStyle);
        }
        // The builder's -1 marks "not set"; any non-negative mode is passed through.
        if (b.softInputMode >= 0) {
            popupWindow.setSoftInputMode(b.softInputMode);
        }
        // Events other than ACTION_OUTSIDE return false and reach the content as usual.
        if (!b.dismissOnOutsideTouch) {
            // Outside touches are consumed instead of closing the popup.
            popupWindow.setTouchInterceptor((v, event) ->
                    event.getAction() == MotionEvent.ACTION_OUTSIDE);
        }
        // The dim is restored before the caller's listener runs, so the listener already sees the
        // undimmed window.
        popupWindow.setOnDismissListener(() -> {
            restoreDim();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    @NonNull
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View getContentView() {
        return popupWindow.getContentView();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * The dim is applied before the window appears.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        applyDim();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        applyDim();
        popupWindow.showAsDropDown(anchor, x, y);
    }

    /**
     * When the popup is not showing, no dismiss callback will fire, so a dim still in place is
     * restored here directly.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            restoreDim();
        }
    }

    @Nullable
    private Window hostWindow() {
        // Unwraps ContextWrapper layers until an Activity is found. An application or other
        // non-activity context yields null, and dimming is then skipped.
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).getWindow();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void applyDim() {
        if (!dim || dimApplied) {
            return;
        }
        Window window = hostWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        savedAlpha = lp.alpha;
        // An amount of 0.5 gives alpha 0.5, and 0.3 gives 0.7. The amount is not clamped, so a
        // value outside 0-1 gives an alpha outside that range too.
        lp.alpha = 1f - dimAmount;
        window.setAttributes(lp);
        dimApplied = true;
    }

    private void restoreDim() {
        if (!dimApplied) {
            return;
        }
        Window window = hostWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = savedAlpha;
            window.setAttributes(lp);
        }
        // The flag is cleared even when the window is gone, so a later show can dim again.
        dimApplied = false;
    }

    /** Collects the popup's settings; every setter returns the builder. */
    public static class Builder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private boolean touchable = true;
        private boolean clippingEnabled = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean dim;
        private float dimAmount = 0.5f;
        private int animationStyle;
        /**
         * -1 means no soft input mode was chosen.
         */
        private int softInputMode = -1;
        /**
         * Transparent by default; the constructor always sets a background drawable from this
         * colour.
         */
        private int backgroundColor = Color.TRANSPARENT;
        private float elevation;
        private PopupWindow.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setClippingEnabled(boolean clippingEnabled) {
            this.clippingEnabled = clippingEnabled;
            return this;
        }

        public Builder setDismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        /** Darkens the host window by amount (0-1) while the popup shows. */
        public Builder setBackgroundDimEnabled(boolean enabled) {
            this.dim = enabled;
            return this;
        }

        public Builder setBackgroundDimAmount(float amount) {
            this.dimAmount = amount;
            return this;
        }

        public Builder setBackgroundDark(boolean dark) {
            return setBackgroundDimEnabled(dark);
        }

        /**
         * Despite the name, this sets the dim amount, not the window alpha: 0.3 leaves the host at
         * alpha 0.7. It does not enable dimming by itself.
         */
        public Builder setBackgroundAlpha(float alpha) {
            return setBackgroundDimAmount(alpha);
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setSoftInputMode(int mode) {
            this.softInputMode = mode;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /** The voice recorder's names: setView, setSize, setBackgroundDimAmount, setAnimationStyle, setOnDismissListener. */
        public Builder contentView(View view) {
            return setView(view);
        }

        public Builder size(int width, int height) {
            return setSize(width, height);
        }

        /** The popup's background colour (transparent when not set). */
        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** Dims the host window by amount while the popup shows. */
        public Builder dimAmount(float amount) {
            // Unlike setBackgroundDimAmount, this also turns dimming on.
            return setBackgroundDimEnabled(true).setBackgroundDimAmount(amount);
        }

        public Builder styleRes(int style) {
            return setAnimationStyle(style);
        }

        /**
         * The int is stored as a float and later passed to PopupWindow.setElevation, which takes
         * pixels.
         */
        public Builder elevation(int elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder onDismiss(PopupWindow.OnDismissListener listener) {
            return setOnDismissListener(listener);
        }

        public ExportPopupView create() {
            return new ExportPopupView(this);
        }

        /**
         * Each call builds a new ExportPopupView with its own PopupWindow.
         */
        public ExportPopupView build() {
            return create();
        }
    }
}
