/*
 * Maps integer emissions to volume actions: 0 mutes, 1 turns volume on and unmutes, and any other
 * value does nothing.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * 触发ui行为
 */
class ToggleUiCollector(private val activity: EditorActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value == 0) {
            activity.muteVolume()
        }

        if (value == 1) {
            activity.setVolumeOnAndUnmute()
        }
    }
}
