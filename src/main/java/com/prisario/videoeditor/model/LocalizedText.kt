package com.prisario.videoeditor.model

import com.prisario.videoeditor.base.MyApplication
import java.util.Locale
import video.maker.photo.music.slideshow.R

/**
 * Turns catalogue names (music types, sticker groups) into text for the user.
 */
object LocalizedText {
    /**
     * The string resource for a music type without a dedicated one: "music_type_" + type when the
     * app has it, else the general type.
     */
    @JvmStatic
    fun getStringRes(type: String): Int {
        val context = MyApplication.instance
        val id = context.resources.getIdentifier("music_type_" + type.lowercase(Locale.ROOT), "string", context.packageName)
        return if (id != 0) id else R.string.music_type_general
    }

    /** A display name with its first letter in upper case. */
    @JvmStatic
    fun format(displayName: String): String =
        displayName.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /** A catalogue name as text: underscores become spaces and the first letter is upper case. */
    @JvmStatic
    fun localize(name: String): String = format(name.replace('_', ' ').trim())
}
