/*
 * Thin static wrappers over View setters, so callers set a background or toggle visibility in one
 * call.
 */
package ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Small view helpers.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setBackground(@NonNull View view, @Nullable Drawable background) {
        view.setBackground(background);
    }

    /** VISIBLE when shown, otherwise GONE. */
    public static void setShown(@NonNull View view, boolean shown) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
