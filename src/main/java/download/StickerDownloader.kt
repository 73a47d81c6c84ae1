package download

import downloader.MusicDownloader

/** Downloads of the sticker catalogue's files (preview icons) through the app's downloader. */
object StickerDownloader {
    /** Saves the file of a server path (or url) where [DownloadPathHelper.getSavePath] finds it. */
    @JvmStatic
    fun download(url: String?) = MusicDownloader.download(url, null)
}
