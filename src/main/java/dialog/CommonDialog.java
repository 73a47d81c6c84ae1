/*
 * Lays out a dialog in code from the fields of its Builder. The title, message, custom view and
 * buttons become rows of one vertical LinearLayout, and empty ones are skipped. onCreate reads the
 * Builder, so field changes made before the first show still apply. cancelable is the exception:
 * it is read once in the constructor. The window takes the Builder's background, or white when
 * none is set, and 90% of the screen width.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A dialog laid out from a {@link Builder}: optional title and message, an optional custom
 * content view, and up to three buttons, on the builder's background.
 */
public class CommonDialog extends Dialog {
    private final Builder builder;

    /**
     * One flag governs both the back key and a touch outside the window, so the dialog can't be
     * closed one way but not the other.
     */
    public CommonDialog(@NonNull Activity activity, @NonNull Builder builder) {
        super(activity);
        this.builder = builder;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
    }

    public Builder getBuilder() {
        return builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts a window feature only before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves out the title row.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(getContext());
            title.setText(builder.title);
            title.setTextColor(builder.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(builder.message)) {
            TextView message = new TextView(getContext());
            message.setText(builder.message);
            message.setTextColor(builder.messageColor);
            message.setPadding(pad, pad, pad, pad);
            root.addView(message);
        }
        if (builder.contentView != null) {
            // A view can have only one parent. A content view reused from an earlier dialog must
            // be detached first, or addView throws IllegalStateException.
            ViewGroup parent = (ViewGroup) builder.contentView.getParent();
            if (parent != null) {
                parent.removeView(builder.contentView);
            }
            root.addView(builder.contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The buttons are added neutral, negative, then positive, and are pushed to the end of the
        // row. The positive button therefore sits last, at the right in left-to-right layouts.
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        addButton(buttons, builder.neutralButtonText, builder.neutralButtonBackground,
                builder.neutralButtonListener, DialogInterface.BUTTON_NEUTRAL);
        addButton(buttons, builder.negativeButtonText, builder.negativeButtonBackground,
                builder.negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, builder.positiveButtonText, builder.positiveButtonBackground,
                builder.positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
        // The row is added only when at least one button has text.
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(builder.background != null
                    ? builder.background : new ColorDrawable(Color.WHITE));
            // Width is 90% of the screen, truncated. For example, 1080 px becomes 972 px. The
            // height wraps the content.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(LinearLayout row, CharSequence text, Drawable background,
                           DialogInterface.OnClickListener listener, int which) {
        // Null or empty text means no button for that slot.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        // buttonTextSize is in raw pixels, not sp. The default of 0, or any negative value, keeps
        // the theme's size.
        if (builder.buttonTextSize > 0f) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonTextSize);
        }
        if (background != null) {
            // A Drawable can serve as the background of only one view at a time. Each button
            // therefore gets its own copy from the constant state when one exists.
            button.setBackground(background.getConstantState() != null
                    ? background.getConstantState().newDrawable() : background);
        }
        // With a listener set, the dialog stays open unless the listener dismisses it. Without
        // one, the click only dismisses it.
        button.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        row.addView(button);
    }

    /**
     * Converts dp to pixels by the display density, dropping any fraction. For example, 16 dp at
     * density 2.0 gives 32 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** The look and content of a CommonDialog; fields are set directly. */
    public static class Builder {
        public final Activity activity;
        public CharSequence title;
        public CharSequence message;
        public View contentView;
        public int titleColor = Color.BLACK;
        public int messageColor = Color.DKGRAY;
        public Drawable background;
        public CharSequence positiveButtonText;
        public CharSequence negativeButtonText;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public DialogInterface.OnClickListener negativeButtonListener;
        public DialogInterface.OnClickListener neutralButtonListener;
        public Drawable positiveButtonBackground;
        public Drawable negativeButtonBackground;
        public Drawable neutralButtonBackground;
        public float buttonTextSize;
        /**
         * Cancelable by default. Set this before build(), because the constructor copies it only
         * once.
         */
        public boolean cancelable = true;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public CommonDialog build() {
            return new CommonDialog(activity, this);
        }
    }
}
