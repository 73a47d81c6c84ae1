/*
 * Applies an origin-voice toggle: emits the new state to the editor's voice flow, shows a matching
 * toast, then updates both child music lists.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.Event.OriginVoiceEvent
import video.maker.photo.music.slideshow.R
import toast.ToastUtils

class RemoveOriginMusicTask(
    private val event: OriginVoiceEvent,
    private val fragment: EditMusicFragment
) {
    suspend fun execute() {
        // The voice state flow takes 0 while the origin voice is set, 1 otherwise
        fragment.editorViewModel.voiceFlow()
            .emit(if (event.isOriginVoice) 0 else 1)
        // The toast follows the same flag that picked the emitted value.
        if (event.isOriginVoice) {
            ToastUtils.show(
                fragment.hostActivity(),
                fragment.getString(R.string.origin_voice_close)
            )
        } else {
            ToastUtils.show(
                fragment.hostActivity(),
                fragment.getString(R.string.recover_voice_close)
            )
        }
        // Either child fragment may be absent; the safe calls then skip it.
        fragment.recentMusicFragment()?.updateVoiceState(event.isOriginVoice)
        fragment.libraryMusicFragment()?.updateVolumeIcon(event.isOriginVoice)
    }
}
