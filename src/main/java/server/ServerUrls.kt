package server

import com.prisario.videoeditor.base.MyApplication
import downloader.MusicDownloader
import java.io.File

/**
 * Where the online resources (sticker, background and font catalogues and files) are fetched
 * from. The resource server is outside this app: its base url is a setting, the system property
 * [PROPERTY_BASE_URL] when set, else the downloader's base url (MusicDownloader.downloadBaseUrl, on
 * this machine, where the stand-in download server serves the files). Relative resource urls are appended to it.
 */
object ServerUrls {
    const val PROPERTY_BASE_URL = "resource.server.url"

    /** The base url, always ending with "/". */
    @JvmStatic
    val baseUrl: String
        get() {
            val url = System.getProperty(PROPERTY_BASE_URL) ?: MusicDownloader.downloadBaseUrl
            return if (url.endsWith("/")) url else "$url/"
        }

    /** The same as [baseUrl]. */
    @JvmStatic
    val BASE_URL: String
        get() = baseUrl

    /**
     * Folder (ending with "/") where small online images, such as group covers, are cached under
     * the hash code of their relative url.
     */
    @JvmStatic
    val cacheDir: String
        get() {
            val dir = File(MyApplication.instance.cacheDir, "resource_cache")
            if (!dir.exists()) dir.mkdirs()
            return dir.absolutePath + File.separator
        }
}
