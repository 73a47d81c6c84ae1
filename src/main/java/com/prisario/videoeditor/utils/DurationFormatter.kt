package com.prisario.videoeditor.utils

import java.util.Locale

/**
 * Seconds with one decimal from milliseconds: 1260 gives "1.3".
 */
object DurationFormatter {
    @JvmStatic
    fun format(durationMs: Int): String = String.format(Locale.ENGLISH, "%.1f", durationMs / 1000f)
}
