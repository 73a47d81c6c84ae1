/*
 * Interface for objects that hand out a LaunchHelper through getController.
 */
package com.prisario.videoeditor.activity;

import launcher.LaunchHelper;

public interface ControllerProvider {
    LaunchHelper getController();
}
