package config

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.entity.MediaDataRepository

/** The theme of the project being edited, as the preview screens ask for it. */
object ThemeConfig {

    /** The current project's theme, or [ThemeEnum.NONE] without one. */
    @JvmStatic
    val themeType: ThemeEnum
        get() = MediaDataRepository.currentSlideShow?.themeEnum ?: ThemeEnum.NONE
}
