package network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The app's one shared OkHttp client (Glide's modules load network pictures through it).
 */
class HttpClientManager private constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun getClient(): OkHttpClient = client

    companion object {
        private val instance = HttpClientManager()

        @JvmStatic
        fun getInstance(): HttpClientManager = instance
    }
}
