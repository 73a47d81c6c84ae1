package server

import com.prisario.videoeditor.base.MyApplication
import downloader.MusicDownloader
import java.io.File

/**
 * Where the online resources (sticker, background and font catalogues and files) are fetched
 * from: the downloader's base url (MusicDownloader.downloadBaseUrl), which follows the one server
 * setting, ResourcePaths.serverBaseUrl. Relative resource urls are appended to it.
 */
object ServerUrls {
    /** The base url, always ending with "/". */
    @JvmStatic
    val baseUrl: String
        get() {
            val url = MusicDownloader.downloadBaseUrl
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
