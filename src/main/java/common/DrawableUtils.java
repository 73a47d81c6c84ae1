/*
 * Builds a press-feedback background in code: a StateListDrawable holding two rounded
 * GradientDrawables, one for each colour.
 */
package common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Drawables built in code. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A rounded rectangle in normalColor, in pressedColor while pressed; radius in px. */
    public static Drawable createSelectorDrawable(int normalColor, int pressedColor, int radius) {
        StateListDrawable selector = new StateListDrawable();
        // The pressed state is added before the empty state set because the first matching entry
        // wins and the empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, round(pressedColor, radius));
        selector.addState(new int[]{}, round(normalColor, radius));
        return selector;
    }

    private static Drawable round(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
