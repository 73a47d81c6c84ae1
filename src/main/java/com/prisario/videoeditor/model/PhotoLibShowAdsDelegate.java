/*
 * Forwards the share action to ActionGate.proceed with the current activity and the caller's
 * runnable, and that method decides whether or when the runnable runs. The delegate holds no
 * state, so its Parcelable methods write and read nothing.
 */
package com.prisario.videoeditor.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoShareDelegate;

public class PhotoLibShowAdsDelegate implements IGoShareDelegate {
    public PhotoLibShowAdsDelegate() {
    }

    @Override
    public void goShare(Activity currentActivity, Runnable runnable) {
        final Activity activity = currentActivity;
        ActionGate.proceed(activity, runnable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<PhotoLibShowAdsDelegate> CREATOR = new Parcelable.Creator<PhotoLibShowAdsDelegate>() {
        @Override
        public PhotoLibShowAdsDelegate createFromParcel(Parcel source) {
            return new PhotoLibShowAdsDelegate(source);
        }

        @Override
        public PhotoLibShowAdsDelegate[] newArray(int size) {
            return new PhotoLibShowAdsDelegate[size];
        }
    };

    /**
     * Reads nothing, mirroring writeToParcel; if a field is added, both must write and read it in
     * the same order.
     */
    protected PhotoLibShowAdsDelegate(Parcel in) {
    }
}
