package com.prisario.videoeditor.activity

import android.os.Bundle
import video.maker.photo.music.slideshow.R

/**
 * The launcher screen: shows the splash and starts the app's loading (BaseWelcomeActivity.loadApp),
 * which opens the home screen when it is done.
 */
class WelcomeActivity : BaseWelcomeActivity() {

    override val layoutId: Int
        get() = R.layout.g1_welcome

    override fun isReadyToLaunch(): Boolean = true

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        loadApp()
    }
}
