package com.prisario.videoeditor.utils

import common.ContextProvider
import org.json.JSONObject
import resource.ResourcePaths
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's remote configuration (ads, the partner package, feature values) as JSON. load reads
 * the copy cached in the app's files folder once; refresh downloads app_config.json from the
 * config server and replaces the cache (call it off the main thread). Until a config is there,
 * every value is empty.
 */
object AppConfigHolder {

    private const val FILE_NAME = "app_config.json"

    @Volatile
    private var config: JSONObject = JSONObject()

    @Volatile
    private var loaded = false

    @JvmStatic
    fun init() {
        load()
    }

    /** Reads the cached config, once. */
    @JvmStatic
    fun load() {
        if (loaded) return
        synchronized(this) {
            if (loaded) return
            val file = cacheFile() ?: return
            if (file.isFile) {
                try {
                    config = JSONObject(file.readText())
                } catch (e: Exception) {
                    LogUtils.e("AppConfigHolder", e)
                }
            }
            loaded = true
        }
    }

    /** Downloads the config; on failure the current values stay. Returns whether it worked. */
    @JvmStatic
    fun refresh(): Boolean {
        return try {
            val connection = URL(ResourcePaths.configBaseUrl + "/" + FILE_NAME).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return false
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(text)
                cacheFile()?.writeText(text)
                config = json
                loaded = true
                true
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            LogUtils.e("AppConfigHolder", "refresh failed: ${e.message}")
            false
        }
    }

    private fun cacheFile(): File? {
        val provider = ContextProvider.getInstance()
        return if (provider.isInitialized) File(provider.context.filesDir, FILE_NAME) else null
    }

    @JvmStatic
    fun getConfig(): JSONObject = config

    /** The "ad" section (empty when absent). */
    @JvmStatic
    fun getAdConfig(): JSONObject = config.optJSONObject("ad") ?: JSONObject()

    /** The partner app package named by "external_package" ("" when absent). */
    @JvmStatic
    fun getExternalPackage(): String = config.optString("external_package", "")
}
