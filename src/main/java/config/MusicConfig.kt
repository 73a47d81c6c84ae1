package config

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil

/**
 * Music settings of the current project.
 */
object MusicConfig {

    /**
     * Whether the current project's music was picked at random (the per-project flag kept by
     * SharedPreferencesUtil); false while it was never set.
     */
    @JvmStatic
    fun isRandomMusicEnabled(): Boolean =
        SharedPreferencesUtil.isRandomMusicEnabled(MediaDataRepository.getInstance().projectID) == true
}
