package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;

/**
 * Launch parameters of the poster (template) editor: what to do before sharing and when the user
 * goes home. Passed to the editor inside its intent.
 */
public class PosterParams implements Parcelable {
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate homeDelegate;

    public PosterParams() {
    }

    protected PosterParams(Parcel in) {
        shareDelegate = in.readParcelable(PosterParams.class.getClassLoader());
        homeDelegate = in.readParcelable(PosterParams.class.getClassLoader());
    }

    public PosterParams setShareDelegate(IGoShareDelegate delegate) {
        this.shareDelegate = delegate;
        return this;
    }

    public PosterParams setHomeDelegate(IGoHomeDelegate delegate) {
        this.homeDelegate = delegate;
        return this;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public IGoHomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
    }

    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel source) {
            return new PosterParams(source);
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
