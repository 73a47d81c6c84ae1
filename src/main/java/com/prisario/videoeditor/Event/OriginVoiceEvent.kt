package com.prisario.videoeditor.Event

/**
 * Asks the editor to switch the clips' original sound: isAudioControls true removes (mutes) it,
 * false restores it.
 */
class OriginVoiceEvent(val isAudioControls: Boolean) {
    /** The music pages' name for [isAudioControls]. */
    val isOriginVoice: Boolean get() = isAudioControls
}
