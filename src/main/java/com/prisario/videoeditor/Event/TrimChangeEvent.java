package com.prisario.videoeditor.Event;

/**
 * Posted by the trim fragment when a trim handle was moved (changed true), so the next play
 * starts at the new trim start.
 */
public class TrimChangeEvent {
    private final boolean changed;

    public TrimChangeEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
