package com.prisario.videoeditor.Event;

/**
 * The doodle pen page picked a colour for the brush.
 */
public class ColorEvent {
    private final int color;

    public ColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
