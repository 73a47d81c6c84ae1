package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * What the photo editor does when the user asks to go back to the host app's home screen. It is
 * passed to the editor inside its launch parameters, hence Parcelable. The runnable is the
 * editor's own continuation.
 */
public interface IGoHomeDelegate extends Parcelable {
    void goHome(Activity currentActivity, Runnable runnable);
}
