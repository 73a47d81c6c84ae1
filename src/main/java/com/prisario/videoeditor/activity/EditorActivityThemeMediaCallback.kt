/*
 * Handles the preview's load result after a theme is applied. On failure it closes the loading
 * dialog and stores the theme in ResourcePaths. On finish it marks the theme in the theme tab and
 * sets the pause icon. It also closes the dialog, sets the seek bar to the total preview time,
 * reloads music, and dismisses any dialog holding the canvas fragment before showing the paused
 * preview. Every fragment is fetched by key from the functions adapter's fragment map.
 */
package com.prisario.videoeditor.activity

import androidx.fragment.app.DialogFragment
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
        ResourcePaths.setThemeType(themeEnum)
    }

    override fun finish() {
        // View work runs on the UI thread whichever thread calls finish.
        activity.runOnUiThread {
            val adapter = activity.functionsAdapter!!
            val fragment = adapter.getFragmentMap()["theme"] as ThemeTabFragment
            // Selection is posted to the theme fragment's view; requireView throws if that
            // fragment has no view yet.
            fragment.requireView().post {
                applyThemeToFragment(fragment,entity)
            }
            activity.binding!!.previewPlay.setImageResource(EditorActivity.ICON_PAUSE)
            activity.dismissLoadingDialog()
            activity.binding!!.mySeekbar.setTime(activity.binding!!.mediaPreview.getTotalTime())

            val adapter1 = activity.functionsAdapter!!
            // The music fragment is optional, and loadMusic runs only once its lifecycle has
            // reached CREATED.
            val fragment1 = adapter1.getFragmentMap()["music"] as SelectMultiMusicFragment?

            fragment1?.run {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    loadMusic()
                }
            }

            val adapter2 = activity.functionsAdapter
            val fragment2 = adapter2?.getFragmentMap()?.get("canvas") as SetRatioFragment?
            fragment2?.run {
                // The parent dialog is dismissed only when the canvas fragment's view is ready and
                // its parent is a DialogFragment.
                if (isViewReady()) {
                    (parentFragment as? DialogFragment)?.dismiss()
                }
            }

            activity.showPausePreview()
        }
    }

    private fun applyThemeToFragment(fragment: ThemeTabFragment, entity: SlideshowEntity?) {
        // A null entity throws here when the posted selection runs, not when finish is called.
        val themeEnum = entity!!.themeEnum
        fragment.selectThemeByOrder(themeEnum, entity.isHot)
    }
}
