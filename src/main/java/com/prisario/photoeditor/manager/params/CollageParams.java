package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/** Launch parameters of the collage editor (see {@link PhotosParams}). */
public class CollageParams extends PhotosParams<CollageParams> {

    public CollageParams() {
    }

    protected CollageParams(Parcel in) {
        super(in);
    }

    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel source) {
            return new CollageParams(source);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };
}
