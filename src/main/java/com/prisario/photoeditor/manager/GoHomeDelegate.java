package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;

/**
 * The photo editor's default "go home": it just continues with the editor's own step (the
 * runnable), which closes the editor back to the screen that opened it.
 */
public class GoHomeDelegate implements IGoHomeDelegate {

    public GoHomeDelegate() {
    }

    protected GoHomeDelegate(Parcel in) {
    }

    @Override
    public void goHome(Activity currentActivity, Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<GoHomeDelegate> CREATOR = new Creator<GoHomeDelegate>() {
        @Override
        public GoHomeDelegate createFromParcel(Parcel source) {
            return new GoHomeDelegate(source);
        }

        @Override
        public GoHomeDelegate[] newArray(int size) {
            return new GoHomeDelegate[size];
        }
    };
}
