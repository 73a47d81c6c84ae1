package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import java.io.File

/**
 * Plays one video file (the intent's EXTRA_PATH) full width, with the system media controls.
 */
class ExoPlayerActivity : SimpleScreenActivity() {

    private var videoView: VideoView? = null

    val path: String?
        get() = intent.getStringExtra(EXTRA_PATH)

    override fun screenTitle(): CharSequence = path?.let { File(it).name } ?: ""

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        val player = VideoView(this)
        contentFrame.addView(
            player,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
        player.setMediaController(MediaController(this))
        path?.let { player.setVideoURI(Uri.fromFile(File(it))) }
        player.setOnPreparedListener { player.start() }
        videoView = player
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onDestroy() {
        videoView?.stopPlayback()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PATH = "path"

        @JvmStatic
        fun start(context: Context, path: String?) {
            context.startActivity(Intent(context, ExoPlayerActivity::class.java).putExtra(EXTRA_PATH, path))
        }
    }
}
