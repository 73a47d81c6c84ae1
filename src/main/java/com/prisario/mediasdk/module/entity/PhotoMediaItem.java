package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * A photo clip. cropRect is the crop box in the photo's own pixels, or null for the whole photo.
 */
public class PhotoMediaItem extends MediaItem {
    private static Bitmap defaultBitmap;

    private Rect cropRect;

    public PhotoMediaItem() {
    }

    public PhotoMediaItem(String path) {
        this.path = path;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.PHOTO;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * A small grey placeholder shown where a photo can't be loaded.
     */
    public static synchronized Bitmap getDefaultBitmap() {
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            defaultBitmap.eraseColor(Color.DKGRAY);
        }
        return defaultBitmap;
    }

    @Override
    public PhotoMediaItem clone() {
        PhotoMediaItem copy = (PhotoMediaItem) super.clone();
        if (cropRect != null) {
            copy.cropRect = new Rect(cropRect);
        }
        return copy;
    }
}
