/*
 * Configures the app-wide Glide instance, which calls both overrides itself at initialization.
 * Network loads of GlideUrl are routed through the shared OkHttp client from HttpClientManager.
 * applyOptions sizes the memory cache, the bitmap pool and the disk cache.
 */
package com.prisario.videoeditor.base

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.prisario.videoeditor.model.ThemeEditorConfig
import java.io.InputStream
import network.HttpClientManager

class MyAppGlideModule : AppGlideModule() {

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        super.registerComponents(context, glide, registry)
        // Glide 网络层使用 OkHttp3（复用应用的网络单例）
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(
                HttpClientManager.getInstance().getClient()
            )
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // The flag is read once, at Glide init. When true, both pools are half the device default;
        // for example, a 40 MB default becomes 20 MB. Otherwise Glide keeps its defaults.
        if (ThemeEditorConfig.isCategoryVisible) {
            val calculator = MemorySizeCalculator.Builder(context).build()
            val defaultMemoryCacheSize: Long = (calculator.memoryCacheSize * 0.5).toLong()
            val defaultBitmapPoolSize: Long = (calculator.bitmapPoolSize * 0.5).toLong()
            builder.setMemoryCache(LruResourceCache(defaultMemoryCacheSize))
            builder.setBitmapPool(LruBitmapPool(defaultBitmapPoolSize))
        }
        // 1024 * 1024 * 2048L = 2,147,483,648 bytes (2 GiB). The L makes the last multiply Long,
        // since the product exceeds Int range. The cache lives under cacheDir.
        val diskCacheSizeBytes = 1024 * 1024 * 2048L
        builder.setDiskCache(
            DiskLruCacheFactory(
                context.cacheDir.absolutePath,
                "image_manager_disk_cache",
                diskCacheSizeBytes
            )
        )
    }
}
