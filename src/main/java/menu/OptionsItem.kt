package menu

import androidx.annotation.StringRes

/**
 * One row of an [OptionsPopup]: its title and whether it leads to a further menu (shown with an
 * arrow).
 */
class OptionsItem private constructor(@StringRes val titleRes: Int, val hasSubmenu: Boolean) {
    companion object {
        @JvmStatic
        fun of(@StringRes titleRes: Int): OptionsItem = OptionsItem(titleRes, false)

        @JvmStatic
        fun ofSubmenu(@StringRes titleRes: Int): OptionsItem = OptionsItem(titleRes, true)
    }
}
