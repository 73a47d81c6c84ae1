package com.prisario.videoeditor.model

import com.prisario.mediasdk.module.mediacodec.VideoPlayer
import com.prisario.videoeditor.activity.CompressActivity
import java.lang.ref.WeakReference

/**
 * Passes the compress progress of [VideoPlayer] to the compress screen's view model, whose
 * exportProgress the export popup watches. The screen is held weakly, since VideoPlayer outlives it.
 */
class VideoPlayerListener(activity: CompressActivity) : VideoPlayer.Listener {
    private val activityRef = WeakReference(activity)

    override fun onProgress(progress: Int) {
        val activity = activityRef.get() ?: return
        if (activity.isDestroyed) return
        activity.viewModel.exportProgress.postValue(progress)
    }
}
