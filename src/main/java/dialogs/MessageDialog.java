/*
 * Shows an AlertDialog built from a Params holder. Title, message, cancelability and up to two
 * buttons go through AlertDialog.Builder. Only after show(), and only when styleEnabled is set,
 * does applyStyle recolour the window, texts and buttons found in the shown dialog.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * A title / message / two-button dialog whose look comes from its Params (background, text and
 * button colours and backgrounds). With styleEnabled false the theme's look is kept.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static final class Params {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public boolean cancelable = true;
        public boolean styleEnabled;
        public Drawable backgroundDrawable;
        public int titleColor;
        public int messageColor;
        public int positiveColor;
        public int negativeColor;
        public Drawable positiveBackground;
        public Drawable negativeBackground;

        private Params(Context context) {
            this.context = context;
        }

        public static Params create(Context context) {
            return new Params(context);
        }
    }

    /** Builds and shows the dialog; null when the activity is finishing. */
    public static AlertDialog show(Params params) {
        Context context = params.context;
        // Nothing is shown over an activity that is finishing. Callers get null and must allow for
        // it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(params.cancelable);
        // The checks are for null only, so an empty string still adds a blank button.
        if (params.positiveText != null) {
            builder.setPositiveButton(params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            builder.setNegativeButton(params.negativeText, params.negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog creates its title, message and button views when it is shown. Restyling
        // before show() would find none of them.
        if (params.styleEnabled) {
            applyStyle(dialog, params);
        }
        return dialog;
    }

    private static void applyStyle(AlertDialog dialog, Params params) {
        if (params.backgroundDrawable != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(params.backgroundDrawable);
        }
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        if (title != null) {
            // The colour fields are applied even when left unset. Their default of 0 is a fully
            // transparent colour.
            title.setTextColor(params.titleColor);
        }
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextColor(params.messageColor);
        }
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setTextColor(params.positiveColor);
            if (params.positiveBackground != null) {
                // The background is copied from its constant state when one exists, so the button
                // does not share one Drawable instance with other views.
                positive.setBackground(params.positiveBackground.getConstantState() != null
                        ? params.positiveBackground.getConstantState().newDrawable() : params.positiveBackground);
            }
        }
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTextColor(params.negativeColor);
            if (params.negativeBackground != null) {
                negative.setBackground(params.negativeBackground);
            }
        }
    }
}
