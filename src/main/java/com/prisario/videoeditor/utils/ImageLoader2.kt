package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Loads theme and material covers into image views with Glide. Covers bundled in the app
 * ("file:///android_asset/...") are not written to Glide's disk cache; online covers are.
 * An error image id of 0 means none.
 */
object ImageLoader2 {

    @JvmStatic
    fun load(context: Context?, url: String?, imageView: ImageView, errorImage: Int, isLocal: Boolean) {
        if (!isUsable(context)) return
        var options = RequestOptions()
            .diskCacheStrategy(if (isLocal) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC)
        if (errorImage != 0) {
            options = options.placeholder(errorImage).error(errorImage)
        }
        Glide.with(context!!).load(url).apply(options).into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView, errorImage: Int) {
        load(context, url, imageView, errorImage, url?.startsWith("file:///android_asset/") == true)
    }

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView, errorImage: Int, isLocal: Boolean) =
        load(context, url, imageView, errorImage, isLocal)

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView, isLocal: Boolean) =
        load(context, url, imageView, 0, isLocal)

    /**
     * For an image view that a list reuses: [ImageLoader.loadImage] shows the picture only while
     * the view's tag under tagKey is still tag (the item it shows).
     */
    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView, tagKey: Int, tag: Int, isLocal: Boolean) {
        if (!isUsable(context)) return
        ImageLoader.loadImage(context!!, url ?: "", 0, imageView, tagKey, tag)
    }

    /** A destroyed activity cannot start a Glide request. */
    private fun isUsable(context: Context?): Boolean {
        if (context == null) return false
        return !(context is Activity && (context.isDestroyed || context.isFinishing))
    }
}
