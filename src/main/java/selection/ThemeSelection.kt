package selection

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import resource.ResourcePaths

/**
 * The theme the editor currently shows (ResourcePaths.themeType), so theme lists can mark it as
 * selected. NONE when no theme is applied.
 */
object ThemeSelection {
    @JvmStatic
    var currentTheme: ThemeEnum?
        get() = ResourcePaths.themeType
        set(value) = ResourcePaths.setThemeType(value)
}
