package download

import downloader.MusicDownloader

/** Downloads of the sticker catalogue's files (preview icons) through the app's downloader. */
object StickerDownloader {
    /** Saves the file of a server path (or url) where [DownloadPathHelper.getSavePath] finds it. */
    @JvmStatic
    fun download(url: String?) = MusicDownloader.download(url, null)

    /** Saves the file at [url] to [localPath] (replacing a file there when [replace]). */
    @JvmStatic
    fun download(url: String?, localPath: String?, replace: Boolean, listener: DownloadListener?) =
        MusicDownloader.download(url, localPath, replace, listener)
}
