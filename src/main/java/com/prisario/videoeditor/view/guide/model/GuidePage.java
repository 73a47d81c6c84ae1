/*
 * Holds the settings of one guide page, built by chaining: newInstance, then addHighLight once per
 * view to cut out, then setBackgroundColor and setEverywhereCancelable, each returning the same
 * page. The getters hand the settings back to the code that shows the page.
 */
package com.prisario.videoeditor.view.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a guide: the highlighted views, the colour of the dimmed background and whether a
 * tap anywhere closes it.
 */
public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    /**
     * An ARGB colour: black at alpha 0xB3, which is 179 of 255, or about 70 % opacity.
     */
    private int backgroundColor = 0xB3000000;
    private boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, HighlightOptions options) {
        // Highlights keep the order they were added in, and the same view may be added more than
        // once.
        highLights.add(new HighLight(view, shape, options));
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /**
     * Returns the page's own list, not a copy, so changes made through it change the page.
     */
    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }
}
