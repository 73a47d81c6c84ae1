package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.utils.FavoritePreference
import common.ContextProvider
import downloader.MusicDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.download.ThemeListProvider
import theme.download.ThemeManager
import java.io.File

/**
 * The list of themes the preview screen pages through. A list is named by a key: a category of
 * the theme data (ThemeManager.getThemePackages) or [KEY_DOWNLOADED] for the themes whose files
 * are on this device.
 */
class ThemePreviewViewModel : ViewModel() {

    private var key: String? = null
    private val themes = MutableLiveData<List<SlideshowEntity>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The themes of the list last loaded. */
    fun getThemes(): LiveData<List<SlideshowEntity>> = themes

    /** Loads the list named key off the main thread; a list already loaded is kept. */
    fun load(key: String) {
        if (this.key == key) return
        this.key = key
        scope.launch {
            val list = withContext(Dispatchers.IO) { themesFor(key) }
            if (this@ThemePreviewViewModel.key == key) themes.value = list
        }
    }

    /** Loads the themes of those names, in that order. */
    fun loadNames(names: List<String>) {
        key = null
        val all = ThemeListProvider.getAllThemes()
        themes.value = names.mapNotNull { name -> all.find { it.name == name } }
    }

    override fun onCleared() {
        scope.cancel()
    }

    companion object {
        /** Key of the themes whose music and unpacked files are on this device. */
        const val KEY_DOWNLOADED = "downloaded"

        /** Key of the favourite themes ([FavoritePreference]). */
        const val KEY_FAVORITES = "favorites"

        /** The key of the favourite themes, in the order their page lists them. */
        @JvmStatic
        fun getPreviewSource(): String = KEY_FAVORITES

        /** The key of the downloaded themes, in the order the delete screen lists them. */
        @JvmStatic
        fun createKey(): String = KEY_DOWNLOADED

        /** The themes of the list named key (empty for an unknown key). */
        @JvmStatic
        fun themesFor(key: String): List<SlideshowEntity> {
            if (key == KEY_DOWNLOADED) {
                return ThemeListProvider.getAllThemes().filter {
                    it.musicLocalPath != null && File(it.musicLocalPath).exists() &&
                        File(MusicDownloader.getUnzipDir(it.zipPath)).exists()
                }
            }
            if (key == KEY_FAVORITES) {
                val names = runBlocking { FavoritePreference(ContextProvider.getInstance().context).getFavoriteFlow().first() }
                return names.mapNotNull { ThemeManager.getThemeMap()[it] }
            }
            val type = ThemeManager.getThemePackages().indexOf(key)
            if (type < 0) return emptyList()
            return ThemeListProvider.getThemeList(type) ?: emptyList()
        }
    }
}
