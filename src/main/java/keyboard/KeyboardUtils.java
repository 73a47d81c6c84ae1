/*
 * Wraps InputMethodManager and root window insets around a given view. Showing the keyboard
 * requests focus first, hiding it goes through the view's window token, and queries prefer insets
 * over the manager. Every method takes an optional context; when it is null, the view's own
 * context supplies the system service.
 */
package keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shows, hides and queries the soft keyboard for a view.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager imm(View view, Context context) {
        // A null context falls back to the view's context, so the view itself must not be null.
        Context ctx = context != null ? context : view.getContext();
        return (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view, Context context) {
        // The view takes focus first so that showSoftInput has a focused view to target.
        view.requestFocus();
        InputMethodManager manager = imm(view, context);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager manager = imm(view, context);
        if (manager != null) {
            // This hides whatever keyboard belongs to the view's window, not only one opened for
            // this view.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view, Context context) {
        hideKeyboard(view, context);
    }

    /**
     * True while the keyboard is shown and this view has the input focus.
     */
    public static boolean isSoftInputShown(View view, Context context) {
        return view.hasFocus() && isKeyboardShowing(view, context);
    }

    /**
     * True while the window of the view shows the keyboard.
     */
    public static boolean isKeyboardShowing(View view, Context context) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        // Insets are null while the view is detached. The fallback isActive then reports whether
        // the view is the input method's active target, which is not the same as the keyboard
        // being visible.
        if (insets != null) {
            return insets.isVisible(WindowInsetsCompat.Type.ime());
        }
        InputMethodManager manager = imm(view, context);
        return manager != null && manager.isActive(view);
    }
}
