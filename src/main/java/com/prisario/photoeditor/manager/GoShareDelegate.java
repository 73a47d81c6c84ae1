package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;

/**
 * The photo editor's default "before share": nothing to show first, the share goes on at once.
 */
public class GoShareDelegate implements IGoShareDelegate {

    public GoShareDelegate() {
    }

    protected GoShareDelegate(Parcel in) {
    }

    @Override
    public void goShare(Activity currentActivity, Runnable runnable) {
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

    public static final Creator<GoShareDelegate> CREATOR = new Creator<GoShareDelegate>() {
        @Override
        public GoShareDelegate createFromParcel(Parcel source) {
            return new GoShareDelegate(source);
        }

        @Override
        public GoShareDelegate[] newArray(int size) {
            return new GoShareDelegate[size];
        }
    };
}
