package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;

import java.util.ArrayList;

/**
 * Launch parameters shared by the editors that take several photos (collage, freestyle, stitch):
 * the photos in the order they were picked, what to do before sharing and when the user goes home.
 */
public abstract class PhotosParams<T extends PhotosParams<T>> implements Parcelable {
    private ArrayList<Photo> photos = new ArrayList<>();
    private IGoShareDelegate showAdsDelegate;
    private IGoHomeDelegate goHomeDelegate;

    protected PhotosParams() {
    }

    protected PhotosParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        showAdsDelegate = in.readParcelable(getClass().getClassLoader());
        goHomeDelegate = in.readParcelable(getClass().getClassLoader());
    }

    @SuppressWarnings("unchecked")
    public T setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setShowAdsDelegate(IGoShareDelegate delegate) {
        this.showAdsDelegate = delegate;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setGoHomeDelegate(IGoHomeDelegate delegate) {
        this.goHomeDelegate = delegate;
        return (T) this;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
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
        dest.writeTypedList(photos);
        dest.writeParcelable(showAdsDelegate, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }
}
