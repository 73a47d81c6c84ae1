package com.prisario.videoeditor.Event

/**
 * Posted by the text size panel (FontSizeFragment) for each size picked, for the current text
 * sticker.
 */
data class TextSizeChangedEvent(
    val size: Float
)
