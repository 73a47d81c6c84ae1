package ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Rounded shapes built in code; radii in px. */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    /** A rounded rectangle in color with a ripple in rippleColor on touch. */
    public static Drawable createRippleRoundDrawable(int color, int rippleColor, float radius) {
        return DrawableHelper.createRippleDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
