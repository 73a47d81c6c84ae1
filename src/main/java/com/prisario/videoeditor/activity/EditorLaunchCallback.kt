package com.prisario.videoeditor.activity

import android.content.Intent
import com.prisario.videoeditor.entity.MediaDataRepository
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * Callback for local-to-current media repository loading. Posts to the UI
 * thread, toasts if the source clip was lost, then starts the editor.
 */
internal class EditorLaunchCallback(
    private val activity: MainActivity,
) : MediaDataRepository.LoadDBSuccess {
    /**
     * All work is posted to the UI thread before any toast or navigation.
     */
    override fun onSuccess(clipLost: Boolean) = activity.runOnUiThread {
        navigateToEditor(clipLost, activity)
    }

    companion object {


        private fun navigateToEditor(clipLost: Boolean, activity: MainActivity) {
            if (clipLost) {
                ToastUtils.show(activity, R.string.clip_lost)
            }

            // Any clip-lost toast is shown first; the editor starts before the loading dialog is
            // dismissed.
            activity.startActivity(Intent(activity, EditorActivity::class.java))
            activity.dismissLoadingDialog()
        }
    }
}
