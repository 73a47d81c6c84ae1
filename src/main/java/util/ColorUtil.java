package util;

import android.content.res.ColorStateList;

/**
 * Colour state lists.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * normalColor for the default state, selectedColor while selected or pressed.
     */
    public static ColorStateList createSelectorColorList(int normalColor, int selectedColor) {
        int[][] states = {
                {android.R.attr.state_selected},
                {android.R.attr.state_pressed},
                {}
        };
        int[] colors = {selectedColor, selectedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
