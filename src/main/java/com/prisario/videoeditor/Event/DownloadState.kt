package com.prisario.videoeditor.Event

/**
 * Posted on AppBus when the download state of a theme changed (downloaded, deleted, failed), so the
 * theme lists refresh the matching page. [owner] is who posted it (a list skips its own events);
 * [themeId] is the theme's constant type / index as the theme manager resolves it.
 */
class DownloadState private constructor(val owner: Any?, val themeId: Int) {

    /** The poster of this event; the same as [owner]. */
    fun getSource(): Any? = owner

    /** The theme constant type of this event; the same as [themeId]. */
    fun getThemeConstantType(): Int = themeId

    companion object {
        @JvmStatic
        fun create(owner: Any?, themeId: Int): DownloadState = DownloadState(owner, themeId)

        /** A state for [themeType] that no list ignores as its own unless [owner] is that list. */
        @JvmStatic
        fun get(owner: Any?, themeType: Int): DownloadState = DownloadState(owner, themeType)
    }
}
