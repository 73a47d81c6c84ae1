package com.prisario.videoeditor.model

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import http.OkHttpClientProvider
import java.io.InputStream
import k0.h_2
import s0.a_2

class HWCloudGlideModule : a_2() {
    override fun a(context: Context, glide: Glide, registry: Registry) {
        // The parent's setup runs first, so the registration below happens after whatever the
        // parent adds to the registry.
        super.a(context, glide, registry)
        // Load URL models as streams through the app's shared OkHttp client
        val client = OkHttpClientProvider.getInstance().getClient()
        registry.r(h_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}
