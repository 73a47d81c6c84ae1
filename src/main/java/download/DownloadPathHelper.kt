package download

import downloader.MusicDownloader

/** Where the downloader keeps the file of a server path or url. */
class DownloadPathHelper {
    fun getSavePath(url: String?): String = MusicDownloader.localPath(url)
}
