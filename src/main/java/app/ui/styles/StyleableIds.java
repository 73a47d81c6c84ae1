package app.ui.styles;

import video.maker.photo.music.slideshow.R;

/**
 * Attribute sets of the app's custom views, for obtainStyledAttributes.
 */
public final class StyleableIds {

    /**
     * CircleRelativeLayout: index 0 the fill alpha (0..255), index 1 the fill colour. The two
     * attributes are declared in that order, which is also their id order.
     */
    public static final int[] circleLayoutAttrs = R.styleable.CircleRelativeLayout;

    /** EditItemSeekBarGroup: index 0 the number of item rows in each of its two groups. */
    public static final int[] EditItemSeekBarGroup = R.styleable.EditItemSeekBarGroup;

    private StyleableIds() {
    }
}
