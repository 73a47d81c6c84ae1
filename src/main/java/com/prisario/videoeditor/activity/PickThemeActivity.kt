/*
 * A base for theme-picking screens that sends a chosen SlideshowEntity one of two ways, based on
 * openType. With openType 0, the theme becomes the current slideshow in MediaDataRepository and
 * SelectClipActivity opens; any other value sends the theme back to the caller. Results from the
 * delete and favorite screens also go through onThemeSelected, and the indices of deleted themes
 * are posted on AppBus as DownloadState events. Both launchers are registered as fields, before
 * the activity starts, as registerForActivityResult requires.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DownloadState
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.ThemeEditorConfig
import launcher.CoroutineLauncher
import launcher.LaunchHelper
import resource.ResourcePaths
import java.io.Serializable

abstract class PickThemeActivity<B : ViewBinding> : ViewBindingActivity<B>() {
    var openType = 0
        private set
    private var themeTypeIndex = 0
    /**
     * The delete result pairs a set of indices to announce with an optional theme to select; a
     * null set posts nothing.
     */
    private val deleteThemeLauncher =
        registerForActivityResult(DeleteThemeActivity.DeleteThemeActivityContract()) { result: Pair<Set<Int>?, SlideshowEntity?>? ->
            result?.let {
                for (index in it.first ?: emptySet<Int>()) {
                    AppBus.getInstance().post(DownloadState.create(this, index))
                }
                it.second?.let { sel -> onThemeSelected(sel) }
            }
        }

    private val favoriteThemeLauncher =
        registerForActivityResult(FavoriteThemeActivity.FavoriteActivityContract()) { result: SlideshowEntity? ->
            result?.let { onThemeSelected(it) }
        }

    /**
     * This runner is passed with lifecycleScope to CoroutineLauncher.launch on every selection in
     * openType 0.
     */
    private val taskRunner = LaunchHelper.create(this)

    open fun onThemeSelected(theme: SlideshowEntity?) {
        // openType stays 0 until readIntentExtras runs; after that, a missing open_type extra
        // gives -1 and takes the branch that returns the result.
        if (openType == 0) {
            CoroutineLauncher.launch(taskRunner, lifecycleScope) {
                // theme must not be null here; the navigation runs only when the repository's
                // callback reports that it executed.
                MediaDataRepository.getInstance().setCurrentSlideEntity(theme!!) { executed ->
                    if (executed) {
                        // The editor opens in theme mode for a slideshow started from a theme.
                        ResourcePaths.setThemeEntry(true)
                        // When the watermark is hidden, the navigation runs inside
                        // ActionGate.execute instead of at once.
                        if (ThemeEditorConfig.isWatermarkHidden()) {
                            ActionGate.execute(this) {
                                openActivity(SelectClipActivity::class.java)
                                finish()
                            }
                        } else {
                            openActivity(SelectClipActivity::class.java)
                            finish()
                        }
                    }
                }
            }
        } else {
            val result = Intent()
            result.putExtra("select_theme", theme as Serializable)
            // The theme goes back with RESULT_CANCELED, so a caller has to read select_theme
            // without checking for RESULT_OK.
            setResult(RESULT_CANCELED, result)
            finish()
        }
    }

    fun readIntentExtras() {
        openType = intent.getIntExtra("open_type", -1)
        // If the caller sends no theme_type_index, the index defaults to 9.
        themeTypeIndex = intent.getIntExtra("theme_type_index", 9)
    }

    protected fun getDeleteThemeLauncher() = deleteThemeLauncher

    protected fun getFavoriteThemeLauncher() = favoriteThemeLauncher

    companion object {
    }
}
