package com.prisario.mediasdk.module.opengl.theme

/** Questions about themes that several screens ask. */
object ThemeHelper {

    /**
     * Whether a theme times the clips itself, so a photo's duration can't be set (every theme
     * but NONE; see MediaDataRepository.checkIsThemeOfTime).
     */
    @JvmStatic
    fun isFixedDuration(themeType: ThemeEnum?): Boolean = themeType != null && themeType != ThemeEnum.NONE
}
