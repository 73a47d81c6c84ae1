package theme.download

/**
 * The start-up entry points of [DownloadDataHelper] as the main screen calls them.
 */
object DownloadDataHelperKt {
    /** Loads the theme catalogue again (e.g. after the server setting changed). */
    @JvmStatic
    fun reload() {
        DownloadDataHelper.reloadTheme()
    }

    /** Starts loading the resources of the given type bits again. */
    @JvmStatic
    fun restore(type: Int) {
        DownloadDataHelper.ensureResourcesLoaded(type)
    }
}
