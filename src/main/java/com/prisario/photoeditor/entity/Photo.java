/*
 * Carries one picture path between components as a Parcelable, writing and reading a single
 * string.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo handed to the photo editor module: the path of the picture on the device.
 */
public class Photo implements Parcelable {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    protected Photo(Parcel in) {
        // Reads the path back in the order writeToParcel wrote it; a null path comes back null.
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
