package transition

import com.prisario.mediasdk.module.opengl.transition.TransitionType
import download.SavePathGenerator
import theme.download.DownloadDataHelper
import java.io.File

/**
 * The downloaded transitions: a transition with a file on the server counts as downloaded once
 * that file is on the device; one without (a built-in one) always does.
 */
class TransitionStore private constructor() {

    private val savePaths = SavePathGenerator()

    /** Starts loading the transition catalogue (its series and types). */
    fun load() {
        DownloadDataHelper.ensureResourcesLoaded(2)
    }

    fun isDownloaded(type: TransitionType): Boolean {
        val path = type.requestPath ?: return true
        return File(savePaths.generateSavePath(path)).exists()
    }

    companion object {
        @JvmStatic
        val instance = TransitionStore()
    }
}
