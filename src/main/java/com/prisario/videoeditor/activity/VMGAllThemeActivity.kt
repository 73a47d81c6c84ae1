package com.prisario.videoeditor.activity

import video.maker.photo.music.slideshow.R

/**
 * The list of all slideshow themes; "open_type" 0 means it was opened to start a new slideshow.
 */
class VMGAllThemeActivity : SimpleScreenActivity() {

    val openType: Int
        get() = intent.getIntExtra("open_type", 0)

    override fun screenTitle(): CharSequence = getString(R.string.g1_all_themes_title)

    override fun screenMessage(): CharSequence = getString(R.string.g1_all_themes_message)
}
