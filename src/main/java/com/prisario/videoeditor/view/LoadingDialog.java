/*
 * Builds its view in code in onCreate: a transparent window holding a centred, dark, rounded panel
 * with a spinner and a text view. The message lives in a field, and applyMessage copies it to the
 * text view, so setMessage works before or after onCreate. The layered flag picks the window dim.
 * Back locking combines setCancelable with a consumed back key. isStale walks the context chain to
 * the owning activity.
 */
package com.prisario.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A modal loading indicator: a spinner with an optional message in a rounded panel, centred over
 * the screen. "Layered" dialogs dim what is behind them. With the back key locked, neither back nor
 * a touch outside closes it. A dialog whose activity is finishing or destroyed is stale and should
 * be replaced.
 */
public class LoadingDialog extends AppCompatDialog {

    /**
     * The context passed in, kept only to find the owning activity.
     */
    private final Context owner;
    private final boolean layered;
    /**
     * Null until onCreate runs; applyMessage checks for that.
     */
    private TextView messageView;
    private CharSequence message;
    private boolean backLocked;

    public LoadingDialog(Context context) {
        this(context, null, false);
    }

    public LoadingDialog(Context context, String message, boolean layered) {
        super(context);
        this.owner = context;
        this.message = message;
        this.layered = layered;
        // Window features must be requested before content is set; the constructor runs before
        // onCreate's setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside never cancels this dialog, locked or not.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = dp(context, 20);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // Black at about 80% opacity.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 12));
        panel.setBackground(background);

        ProgressBar progress = new ProgressBar(context);
        panel.addView(progress, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 12);
        panel.addView(messageView, textParams);

        FrameLayout root = new FrameLayout(context);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // With a transparent window background, only the rounded panel is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (layered) {
                // A layered dialog darkens the screen behind it by half; any other dialog leaves
                // it undimmed.
                window.setDimAmount(0.5f);
            } else {
                window.setDimAmount(0f);
            }
        }
        // Shows a message given to the constructor or set before the dialog was created.
        applyMessage();
    }

    /**
     * At density 2.5, 20dp becomes 50 px.
     */
    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    private void applyMessage() {
        if (messageView != null) {
            messageView.setText(message);
            // A null or empty message hides the text, leaving just the spinner.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        applyMessage();
    }

    public CharSequence getMessage() {
        return message;
    }

    public boolean isLayered() {
        return layered;
    }

    /** While locked, back and touches outside do not close the dialog. */
    public void setBackLocked(boolean locked) {
        backLocked = locked;
        // A non-cancelable dialog ignores back and cancel requests; onKeyDown also consumes back
        // while locked.
        setCancelable(!locked);
    }

    public boolean isBackLocked() {
        return backLocked;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed before the dialog's own handling can close it.
        if (keyCode == KeyEvent.KEYCODE_BACK && backLocked) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** True when the activity this dialog was made for is finishing or destroyed. */
    public boolean isStale() {
        Activity activity = findActivity(owner);
        // A context with no Activity behind it is never reported as stale.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
