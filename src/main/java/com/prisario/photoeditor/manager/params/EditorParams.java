package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;

/**
 * Launch parameters of the single-photo editor: the image to edit, what to do before sharing
 * (the host may show its own screen first) and when the user goes home.
 */
public class EditorParams implements Parcelable {
    private String imagePath;
    private IGoShareDelegate showAdsDelegate;
    private IGoHomeDelegate goHomeDelegate;

    public EditorParams() {
    }

    protected EditorParams(Parcel in) {
        imagePath = in.readString();
        showAdsDelegate = in.readParcelable(EditorParams.class.getClassLoader());
        goHomeDelegate = in.readParcelable(EditorParams.class.getClassLoader());
    }

    public EditorParams setImagePath(String path) {
        this.imagePath = path;
        return this;
    }

    public EditorParams setShowAdsDelegate(IGoShareDelegate delegate) {
        this.showAdsDelegate = delegate;
        return this;
    }

    public EditorParams setGoHomeDelegate(IGoHomeDelegate delegate) {
        this.goHomeDelegate = delegate;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public IGoShareDelegate getShowAdsDelegate() {
        return showAdsDelegate;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeParcelable(showAdsDelegate, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel source) {
            return new EditorParams(source);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
