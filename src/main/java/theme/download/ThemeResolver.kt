package theme.download

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum

/**
 * Maps themes to stable ids (their registration position) and to their type (the category they
 * are listed in). Unknown themes and ids give -1 and null.
 */
object ThemeResolver {
    fun themeIdOf(themeEnum: ThemeEnum?): Int = if (themeEnum == null) -1 else ThemeEnum.values().indexOf(themeEnum)

    fun getThemeId(themeEnum: ThemeEnum?): Int = themeIdOf(themeEnum)

    fun resolveId(id: Int): ThemeEnum? = ThemeEnum.values().getOrNull(id)

    fun getThemeEnum(id: Int): ThemeEnum? = resolveId(id)

    fun getThemeType(themeEnum: ThemeEnum?): Int = themeEnum?.type ?: -1

    /** The type (category index) of a theme. */
    fun indexOf(themeEnum: ThemeEnum?): Int = getThemeType(themeEnum)
}
