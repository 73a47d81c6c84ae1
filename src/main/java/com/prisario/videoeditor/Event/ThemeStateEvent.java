package com.prisario.videoeditor.Event;

/**
 * Posted when a resource catalogue has been (re)loaded. The type is a bit: 1 themes, 2
 * transitions, 4 inner borders, 8 particles.
 */
public class ThemeStateEvent {
    private final int type;

    public ThemeStateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return type;
    }

    public int getState() {
        return type;
    }
}
