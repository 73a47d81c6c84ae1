package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/** Launch parameters of the stitch editor (see {@link PhotosParams}). */
public class StitchParams extends PhotosParams<StitchParams> {

    public StitchParams() {
    }

    protected StitchParams(Parcel in) {
        super(in);
    }

    public static final Creator<StitchParams> CREATOR = new Creator<StitchParams>() {
        @Override
        public StitchParams createFromParcel(Parcel source) {
            return new StitchParams(source);
        }

        @Override
        public StitchParams[] newArray(int size) {
            return new StitchParams[size];
        }
    };
}
