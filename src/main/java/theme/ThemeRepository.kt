package theme

import kotlinx.coroutines.flow.SharedFlow
import theme.download.DownloadDataHelper

/**
 * Theme list data for the theme pages. [combinedFlow] emits each time the theme catalogue, or one of
 * the transition, particle and music catalogues it depends on, has been (re)loaded.
 */
object ThemeRepository {
    val combinedFlow: SharedFlow<Int>
        get() = DownloadDataHelper.getCombinedFlow
}
