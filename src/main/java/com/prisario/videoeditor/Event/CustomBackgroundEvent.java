package com.prisario.videoeditor.Event;

/**
 * Posted on AppBus when the user changes the zoom of the clips over their background. A zoom of
 * -1 means the zoom did not change; mode is the background kind.
 */
public class CustomBackgroundEvent {
    private final float zoomScale;
    private final int mode;

    public CustomBackgroundEvent(float zoomScale, int mode) {
        this.zoomScale = zoomScale;
        this.mode = mode;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public int getMode() {
        return mode;
    }
}
