/*
 * Interface for objects that hand out a ClipBarController through getEngine.
 */
package com.prisario.videoeditor.activity;

import clipbar.ClipBarController;

public interface EngineProvider {
    ClipBarController getEngine();
}
