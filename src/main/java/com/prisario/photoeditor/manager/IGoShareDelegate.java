package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * What the photo editor does before it shares or saves a picture (the host app may first show
 * its own screen); the runnable continues the share. Passed inside the launch parameters, hence
 * Parcelable.
 */
public interface IGoShareDelegate extends Parcelable {
    void goShare(Activity currentActivity, Runnable runnable);
}
