/*
 * On each emitted Boolean, refreshes the fragment's origin-voice state; the emitted value is not
 * read.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.FlowCollector

class VoiceStateCollector(private val fragment: EditMusicFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.updateOriginVoice()
    }
}
