package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/** Launch parameters of the freestyle editor (see {@link PhotosParams}). */
public class FreestyleParams extends PhotosParams<FreestyleParams> {

    public FreestyleParams() {
    }

    protected FreestyleParams(Parcel in) {
        super(in);
    }

    public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
        @Override
        public FreestyleParams createFromParcel(Parcel source) {
            return new FreestyleParams(source);
        }

        @Override
        public FreestyleParams[] newArray(int size) {
            return new FreestyleParams[size];
        }
    };
}
