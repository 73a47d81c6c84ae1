/*
 * Reacts to Boolean emissions on the editor's preview: it makes an invisible preview visible, and
 * for true only, waits 200 ms, rewinds and reloads every doodle from the repository.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 涂鸦刷新
 */
class DoodleRefreshCollector(private val activity: EditorActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Visibility is restored on every emission, so even a false value shows the preview.
        if (activity.binding.mediaPreview.visibility == View.INVISIBLE) {
            activity.binding.mediaPreview.visibility = View.VISIBLE
        }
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
