package theme.download

/**
 * Prepares theme downloads at start-up: starts loading the theme catalogue, so the theme pages
 * know which themes are on the device.
 */
object ThemeDownloader {
    fun prepare() {
        DownloadDataHelper.ensureResourcesLoaded(1)
    }
}
