/*
 * Routes Glide's network image fetching through OkHttp, registering a loader built on the client
 * from HttpClientManager's singleton.
 */
package com.prisario.videoeditor.model

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import java.io.InputStream
import network.HttpClientManager

class HWCloudGlideModule : LibraryGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // Load URL models as streams through the app's shared OkHttp client
        val client = HttpClientManager.getInstance().getClient()
        // replace, unlike append, removes loaders already registered for GlideUrl to InputStream,
        // so Glide's default HTTP loader no longer handles these requests.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}
