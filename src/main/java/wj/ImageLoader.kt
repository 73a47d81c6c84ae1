package wj

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File

/**
 * Glide loading for the sticker shop screens: local files of downloaded groups, remote preview
 * urls, and previews with rounded corners.
 */
object ImageLoader {

    /** Loads [path] (a local file path or url) with corners rounded by [radiusDp] dp. */
    @JvmStatic
    fun load(context: Context, path: String?, imageView: ImageView, radiusDp: Int) {
        if (!isUsable(context)) return
        val radius = (radiusDp * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        Glide.with(context).load(path).transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
    }

    /** Loads a downloaded file from local storage. */
    @JvmStatic
    fun loadLocal(context: Context, path: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(if (path == null) null else File(path)).into(imageView)
    }

    /** Loads an online image by its url. */
    @JvmStatic
    fun loadRemote(context: Context, url: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    /** Loads [path] (a local file path or url) as it is. */
    @JvmStatic
    fun load(context: Context, path: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(path).into(imageView)
    }

    /** Loads a local file; same as loadLocal. */
    @JvmStatic
    fun loadFile(context: Context, path: String?, imageView: ImageView) = loadLocal(context, path, imageView)

    /** Loads an online image; same as loadRemote. */
    @JvmStatic
    fun loadUrl(context: Context, url: String?, imageView: ImageView) = loadRemote(context, url, imageView)

    private fun isUsable(context: Context): Boolean =
        !(context is Activity && (context.isDestroyed || context.isFinishing))
}
