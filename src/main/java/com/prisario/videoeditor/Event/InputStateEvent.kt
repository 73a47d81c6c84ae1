package com.prisario.videoeditor.Event

/**
 * Posted when text input on a sticker starts (true) or ends (false).
 */
data class InputStateEvent(
    val isInputting: Boolean
)
