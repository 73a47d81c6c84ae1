/*
 * Handles Boolean emissions for doodle-layer updates: an invisible preview becomes visible, and a
 * true value waits 200 ms, rewinds to 0 and swaps in the repository's full doodle list.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 更新涂鸦图层
 */
class DoodleUpdateCollector(private val activity: EditorActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (activity.binding.mediaPreview.visibility == View.INVISIBLE) {
            activity.binding.mediaPreview.visibility = View.VISIBLE
        }
        // False only ensures visibility; the reload runs for true alone.
        if (value) {
            delay(200)
            activity.binding.mediaPreview.seekTo(0)
            activity.binding.mediaPreview.clearDoodles()
            activity.binding.mediaPreview.setDoodles(
                MediaDataRepository.getInstance().getAllDoodle(), true
            )
        }
    }
}
