package com.prisario.videoeditor.Event;

/**
 * Asks the trim screen to show (true) or hide its play button.
 */
public class PlayButtonEvent {
    private final boolean show;

    public PlayButtonEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
