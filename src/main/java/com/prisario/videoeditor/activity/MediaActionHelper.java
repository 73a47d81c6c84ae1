/*
 * Holds a static handleAction entry point whose body contains no statements.
 */
package com.prisario.videoeditor.activity;

public final class MediaActionHelper {

    public static void handleAction(MediaActionListener listener, String path) {
    }

}
