package ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Builds drawables in code.
 */
public final class DrawableHelper {
    private DrawableHelper() {
    }

    /**
     * A rounded rectangle filled with color whose touch feedback is a ripple in rippleColor.
     *
     * @param color        fill colour
     * @param rippleColor  ripple (highlight) colour
     * @param cornerRadius corner radius in px
     */
    @NonNull
    public static Drawable createRippleDrawable(@ColorInt int color, @ColorInt int rippleColor, float cornerRadius) {
        GradientDrawable content = new GradientDrawable();
        content.setShape(GradientDrawable.RECTANGLE);
        content.setCornerRadius(cornerRadius);
        content.setColor(color);
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.RECTANGLE);
        mask.setCornerRadius(cornerRadius);
        mask.setColor(0xFFFFFFFF);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }
}
