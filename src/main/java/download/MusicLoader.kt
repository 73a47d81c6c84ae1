package download

import theme.download.DownloadDataHelper

/**
 * Starts loading the music catalogue; the library is filled when it arrives.
 */
object MusicLoader {
    @JvmStatic
    fun startMusicLoad() {
        DownloadDataHelper.loadMusicData()
    }
}
