package guideview;

import androidx.annotation.LayoutRes;

/**
 * A hint layout placed next to a highlighted view: gravity is a Gravity side (for example
 * Gravity.BOTTOM, 80, places it below the view) and padding the extra distance in pixels from the
 * view (negative values pull it closer or over the view).
 */
public class RelativeGuide {
    @LayoutRes
    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    public int getLayout() {
        return layout;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPadding() {
        return padding;
    }
}
