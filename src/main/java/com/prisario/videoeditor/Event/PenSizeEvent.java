package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.view.doodle.DoodlePen;

/**
 * A doodle page changed the size of a pen: scale times the base size of 15 dp.
 */
public class PenSizeEvent {
    private final DoodlePen pen;
    private final float scale;

    public PenSizeEvent(DoodlePen pen, float scale) {
        this.pen = pen;
        this.scale = scale;
    }

    public DoodlePen getPen() {
        return pen;
    }

    public float getScale() {
        return scale;
    }
}
