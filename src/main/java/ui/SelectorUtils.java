/*
 * Builds enabled/disabled selectors in which the disabled state is listed first and an empty state
 * set catches every other state.
 */
package ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** State selectors: the first value while enabled, the second while disabled. */
public final class SelectorUtils {
    /**
     * A negated attribute matches when state_enabled is absent, that is, while the view is
     * disabled.
     */
    private static final int[] DISABLED = {-android.R.attr.state_enabled};

    private SelectorUtils() {
    }

    public static Drawable createDrawableSelector(Drawable enabled, Drawable disabled) {
        StateListDrawable selector = new StateListDrawable();
        // The disabled entry must come before the empty set, because a state list takes the first
        // entry that matches and the empty set matches every state.
        selector.addState(DISABLED, disabled);
        selector.addState(new int[]{}, enabled);
        return selector;
    }

    public static ColorStateList createColorSelector(int enabled, int disabled) {
        return new ColorStateList(new int[][]{DISABLED, {}}, new int[]{disabled, enabled});
    }
}
