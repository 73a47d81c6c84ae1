package com.prisario.videoeditor.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Frees Glide's caches when the system asks the app to trim memory.
 */
public final class GlideCacheHelper {

    private static final GlideCacheHelper INSTANCE = new GlideCacheHelper();

    private GlideCacheHelper() {
    }

    public static GlideCacheHelper getInstance() {
        return INSTANCE;
    }

    /** Clears Glide's memory cache (must run on the main thread; posted there otherwise). */
    public void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(() -> Glide.get(context).clearMemory());
        }
    }

    /** Clears Glide's disk cache (must run off the main thread). */
    public void clearDiskCache(Context context) {
        if (context != null) {
            Glide.get(context).clearDiskCache();
        }
    }
}
