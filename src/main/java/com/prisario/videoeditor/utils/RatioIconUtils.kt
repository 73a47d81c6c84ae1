package com.prisario.videoeditor.utils

/**
 * Icons drawn inside the ratio boxes of the canvas page, one per ratio of the full list; 0 draws
 * none (the box's own shape shows the ratio).
 */
object RatioIconUtils {
    private const val RATIO_COUNT = 16

    @JvmStatic
    fun getRatioIcon(): IntArray = IntArray(RATIO_COUNT)
}
