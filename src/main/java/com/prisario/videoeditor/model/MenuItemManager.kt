/*
 * Builds the menus for the editor and the theme editor from paired string-array resources named by
 * ThemeEditorConfig, and keeps the user's order in shared preferences. getMenuItems returns
 * default lists that are built lazily once from the application's resources and then shared, so a
 * caller that changes one changes the cached copy. loadSortedMenuItems reconciles a saved order
 * against the current titles. saveMenuSort writes an order back under the same two keys, one for
 * each menu.
 */
package com.prisario.videoeditor.model

import android.content.Context
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.utils.SharedPreferencesUtil

object MenuItemManager {

    /**
     * The getter is renamed on the JVM because its default name, getDefaultMenuItems, would clash
     * with the private function of that name; the same holds for the theme cache.
     */
    @get:JvmName("defaultMenuItemsCache")
    private val defaultMenuItems: ArrayList<MenuItem> by lazy { buildDefaultMenuItems() }

    @get:JvmName("defaultThemeMenuItemsCache")
    private val defaultThemeMenuItems: ArrayList<MenuItem> by lazy { buildDefaultThemeMenuItems() }

    private fun getDefaultMenuItems(): ArrayList<MenuItem> = defaultMenuItems

    private fun getDefaultThemeMenuItems(): ArrayList<MenuItem> = defaultThemeMenuItems

    /**
     * Titles and icons pair by index, so an icon array shorter than the titles throws
     * ArrayIndexOutOfBoundsException on first access.
     */
    private fun buildDefaultMenuItems(): ArrayList<MenuItem> {
        val titles = MyApplication.instance.resources.getStringArray(ThemeEditorConfig.editTitleRes)
        val icons = MyApplication.instance.resources.getStringArray(ThemeEditorConfig.editIconRes)
        return ArrayList<MenuItem>().apply {
            for (i in titles.indices) {
                add(MenuItem(titles[i], icons[i]))
            }
        }
    }

    private fun buildDefaultThemeMenuItems(): ArrayList<MenuItem> {
        val titles = MyApplication.instance.resources.getStringArray(ThemeEditorConfig.themeTitleRes)
        val icons = MyApplication.instance.resources.getStringArray(ThemeEditorConfig.themeIconRes)
        return ArrayList<MenuItem>().apply {
            for (i in titles.indices) {
                add(MenuItem(titles[i], icons[i]))
            }
        }
    }

    fun getMenuItems(isTheme: Boolean): ArrayList<MenuItem> {
        return if (isTheme) getDefaultThemeMenuItems() else getDefaultMenuItems()
    }

    // Drops saved items whose titles no longer exist and appends the titles missing from the saved order.
    fun loadSortedMenuItems(context: Context, isTheme: Boolean): MutableList<MenuItem> {
        val saved = if (isTheme) SharedPreferencesUtil.getDataList("save_local_menu_sort_theme", MenuItem::class.java).toMutableList() else SharedPreferencesUtil.getDataList("save_local_menu_sort", MenuItem::class.java).toMutableList()
        val (titles, icons) = if (isTheme) {
            context.resources.getStringArray(ThemeEditorConfig.themeTitleRes) to context.resources.getStringArray(ThemeEditorConfig.themeIconRes)
        } else {
            context.resources.getStringArray(ThemeEditorConfig.editTitleRes) to context.resources.getStringArray(ThemeEditorConfig.editIconRes)
        }
        val remaining = titles.toMutableList()
        var i = 0
        while (i < saved.size) {
            // remove takes out only one matching title, and i advances only for kept items; for
            // titles [A, B, C] and saved [B, X, B], X and the second B drop, leaving [B] before
            // the append.
            if (!remaining.remove(saved[i].title)) {
                saved.removeAt(i)
            } else {
                i++
            }
        }
        // Missing titles are appended in resource order with the current icons, so the example
        // ends as [B, A, C]; kept items retain whatever icon was stored.
        for (t in remaining) {
            val idx = titles.indexOf(t)
            saved.add(MenuItem(titles[idx], icons[idx]))
        }
        return saved
    }

    fun saveMenuSort(menuItems: List<MenuItem>, isTheme: Boolean) {
        if (isTheme) {
            SharedPreferencesUtil.setDataList("save_local_menu_sort_theme", menuItems)
        } else {
            SharedPreferencesUtil.setDataList("save_local_menu_sort", menuItems)
        }
    }
}
