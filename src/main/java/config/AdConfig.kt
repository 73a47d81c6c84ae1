package config

/**
 * Ad placement switches of the app.
 */
object AdConfig {
    /**
     * Whether a resource download also opens the download dialog that follows its progress (the
     * dialog that carries the download ad).
     */
    @JvmStatic
    var showDownloadDialog: Boolean = true
}
