package com.prisario.videoeditor.activity

import androidx.lifecycle.Lifecycle
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.SelectMultiMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import resource.ResourcePaths

class EditorActivityThemeMediaCallback(
    private val activity: EditorActivity,
    private val entity: SlideshowEntity?,
    private val themeEnum: ThemeEnum,
) : MediaPreviewView.LoadListener {

    override fun onFailed() {
        activity.dismissLoadingDialog()
        // On failure the theme this listener was built with stays as the selected one.
        ResourcePaths.selectedTheme = themeEnum
    }

    override fun finish() {
        // All view and fragment work below runs on the UI thread.
        activity.runOnUiThread {
            val adapter = activity.getFunctionsAdapter()!!
            val fragment = adapter.fragments["theme"] as ThemeTabFragment
            // Posted to the fragment's view so that selection runs after its pending layout; a
            // null entity throws here.
            fragment.contentView().post {
                applyThemeToFragment(fragment,entity)
            }
            activity.binding.exportText.setImageResource(EditorActivity.getPlayStateIcon())
            activity.dismissLoadingDialog()
            activity.binding.seekbar.setTime(activity.binding.mediaPreview.getTotalTime())

            val adapter1 = activity.getFunctionsAdapter()!!
            val fragment1 = adapter1.fragments["music"] as SelectMultiMusicFragment?

            fragment1?.run {
                // The music fragment may not be created yet, so loadMusic waits until it reaches
                // CREATED.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    loadMusic()
                }
            }

            val adapter2 = activity.getFunctionsAdapter()
            val fragment2 = adapter2?.fragments?.get("canvas") as SetRatioFragment?
            fragment2?.run {
                if (isReady()) {
                    dialog.dismiss()
                }
            }

            activity.showPausePreview()
        }
    }

    private fun applyThemeToFragment(fragment: ThemeTabFragment, entity: SlideshowEntity?) {
        val themeEnum = entity!!.themeEnum
        fragment.selectThemeByOrder(themeEnum, entity.isHot)
    }
}
