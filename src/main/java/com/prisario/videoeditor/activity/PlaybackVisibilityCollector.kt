/*
 * Resets music audio only for a true emission; every emission then waits 200 ms and rewinds the
 * preview to 0.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 按需重置音乐后刷新预览
 */
class PlaybackVisibilityCollector(private val activity: EditorActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            activity.resetMusicAudio()
        }
        delay(200)
        activity.binding.mediaPreview.seekTo(0)
    }
}
