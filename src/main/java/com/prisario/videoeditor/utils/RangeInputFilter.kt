package com.prisario.videoeditor.utils

import android.text.InputFilter
import android.text.Spanned

/** Lets through only edits that leave a number between min and max (or a start of one, e.g. "" or "."). */
class RangeInputFilter(private val min: Float, private val max: Float) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
            dest.subSequence(dend, dest.length)
        if (result.isEmpty() || result == "." || (min < 0 && (result == "-" || result == "-."))) return null
        val value = result.toFloatOrNull() ?: return ""
        return if (if (result.startsWith("-")) value >= min else value <= max) null else ""
    }
}
