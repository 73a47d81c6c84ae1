package com.prisario.videoeditor.Event;

/**
 * Posted when the device's media changed, so shown media lists reload.
 */
public class MediaNotifyEvent {
    private final boolean refresh;

    public MediaNotifyEvent(boolean refresh) {
        this.refresh = refresh;
    }

    /** True when the list should be reloaded from the media store, not only redrawn. */
    public boolean isRefresh() {
        return refresh;
    }
}
