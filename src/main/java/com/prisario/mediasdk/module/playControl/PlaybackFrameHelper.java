package com.prisario.mediasdk.module.playControl;

/** The default end of a {@link PlaybackFrameListener} run, which its implementers call on. */
public final class PlaybackFrameHelper {
    private PlaybackFrameHelper() {
    }

    /** A listener has nothing to do at the end of its run by default. */
    public static void notifyFinished(PlaybackFrameListener listener) {
    }
}
