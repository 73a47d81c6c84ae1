package download

import downloader.MusicDownloader

/** Where a download is saved: the file the downloader keeps a server path or url in. */
class SavePathGenerator {
    fun generateSavePath(requestPath: String): String = MusicDownloader.localPath(requestPath)
}
