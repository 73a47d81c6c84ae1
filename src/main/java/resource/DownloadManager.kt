package resource

import download.DownloadListener
import downloader.MusicDownloader

/**
 * Downloads a whole resource group (for example a sticker group of the photo library) as one
 * task: the task is keyed by the group name and reports through [DownloadListener] with that
 * name; each url is saved under the group's save folder (see [DownloadCallback]).
 */
object DownloadManager {

    @JvmStatic
    fun downloadGroup(groupName: String, urls: List<String>, savePath: String?, listener: DownloadListener?) {
        val paths = DownloadCallback(savePath).getSavePaths(urls)
        MusicDownloader.download(groupName, urls, paths, 0L, listener)
    }

    /** The same as [downloadGroup]. */
    @JvmStatic
    fun startDownload(groupName: String, urls: List<String>, savePath: String?, listener: DownloadListener?) {
        downloadGroup(groupName, urls, savePath, listener)
    }
}
