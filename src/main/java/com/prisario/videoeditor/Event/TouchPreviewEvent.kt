package com.prisario.videoeditor.Event

/**
 * Carries the path of the touched preview item and whether it is a photo.
 */
data class TouchPreviewEvent(
    val path: String?,
    val isPhoto: Boolean
)
