package resource

import java.io.File

/**
 * Where the files of one resource group are saved: every url of the group goes to [savePath]
 * under the url's file name (its last path segment). The group downloader and the state checks
 * ask it for each file's local path.
 */
class DownloadCallback(val savePath: String?) {

    /** Local path of the file that [url] is saved to. */
    fun getSavePath(url: String): String = File(savePath ?: "", fileName(url)).absolutePath

    /** Local paths of [urls], entry for entry. */
    fun getSavePaths(urls: List<String>): List<String> = urls.map { getSavePath(it) }

    /** True when every url of the group has its file on disk. */
    fun isDownloaded(urls: List<String>): Boolean =
        urls.isNotEmpty() && urls.all { File(getSavePath(it)).exists() }

    companion object {
        /** The last path segment of [url], without any query string. */
        @JvmStatic
        fun fileName(url: String): String = url.substringBefore('?').substringAfterLast('/')
    }
}
