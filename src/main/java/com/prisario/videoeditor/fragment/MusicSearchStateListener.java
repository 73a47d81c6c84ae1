package com.prisario.videoeditor.fragment;

/**
 * Told when a row's download state has changed, so the list refreshes the state of its rows. The
 * lists name the call onStateChanged or notifyStateChanged; a list overrides the name it uses.
 */
public interface MusicSearchStateListener {

    default void onStateChanged() {
        notifyStateChanged();
    }

    default void notifyStateChanged() {
    }
}
