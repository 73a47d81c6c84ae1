/*
 * Shows one clip full-screen on a black background, taking the MediaEntity from the intent that
 * start() builds. initView picks the file path, then builds either a picture view or a VideoView
 * with a centred play icon. For a video, taps on the root, the completion listener and onPause all
 * go through the shared videoView and playButton fields, so the icon stays visible whenever
 * playback is stopped.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaEntity
import video.maker.photo.music.slideshow.R

/**
 * Full-screen preview of one clip: a picture is shown fitted, a video plays and pauses on tap.
 * Back closes the screen; nothing is changed.
 */
class PreviewSingleMediaItemActivity : BaseActivity() {

    /**
     * Set only for a video entity; for a picture both stay null, so togglePlay and onPause do
     * nothing.
     */
    private var videoView: VideoView? = null
    private var playButton: ImageView? = null

    override fun checkMediaData(savedInstanceState: Bundle?) {
        // Only the entity in the intent is shown, so the project's clip list is not needed.
    }

    override fun isLightStatusBar(): Boolean = false

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val root = view as FrameLayout
        root.setBackgroundColor(Color.BLACK)
        @Suppress("DEPRECATION")
        val entity = intent.getSerializableExtra(EXTRA_ENTITY) as? MediaEntity
        // A missing extra, or one that is not a MediaEntity (the as? cast gives null), closes the
        // screen before any view is added.
        if (entity == null) {
            finish()
            return
        }
        val showOrigin = intent.getBooleanExtra(EXTRA_SHOW_ORIGIN, true)
        // The trimmed file is used only when showOrigin is false and trimPath is neither null nor
        // empty; otherwise the source path is shown.
        val path = if (!showOrigin && !entity.trimPath.isNullOrEmpty()) entity.trimPath else entity.path
        val match = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (entity.isVideo) {
            val video = VideoView(this)
            root.addView(video, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            val play = AppCompatImageView(this).apply { setImageResource(R.drawable.vector_preview_play) }
            // The 56 dp icon size in pixels: at density 3.0 this is 168 px.
            val size = (56 * resources.displayMetrics.density).toInt()
            root.addView(play, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            video.setVideoPath(path)
            // When playback ends, isPlaying is false, so the next tap goes to the start branch of
            // togglePlay.
            video.setOnCompletionListener { play.visibility = View.VISIBLE }
            root.setOnClickListener { togglePlay() }
            videoView = video
            playButton = play
            // Runs after videoView is assigned, because togglePlay returns at once while videoView
            // is null.
            if (intent.getBooleanExtra(EXTRA_AUTO_PLAY, false)) togglePlay()
        } else {
            val image = AppCompatImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            root.addView(image, match)
            Glide.with(this).load(path).into(image)
        }
    }

    /**
     * The branch follows isPlaying; the icon is hidden while playing and shown while paused.
     */
    private fun togglePlay() {
        val video = videoView ?: return
        if (video.isPlaying) {
            video.pause()
            playButton?.visibility = View.VISIBLE
        } else {
            video.start()
            playButton?.visibility = View.GONE
        }
    }

    /**
     * Stops playback when the screen leaves the foreground and shows the icon, so the user resumes
     * with a tap.
     */
    override fun onPause() {
        super.onPause()
        videoView?.let {
            if (it.isPlaying) it.pause()
            playButton?.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val EXTRA_ENTITY = "preview_entity"
        private const val EXTRA_SHOW_ORIGIN = "preview_show_origin"
        private const val EXTRA_POSITION = "preview_position"
        private const val EXTRA_AUTO_PLAY = "preview_auto_play"

        /**
         * Opens the preview of entity, the clip at position of its list. showOrigin shows the
         * source file rather than the trimmed one; autoPlay starts a video at once.
         */
        @JvmStatic
        fun start(context: Context, entity: MediaEntity, showOrigin: Boolean, position: Int, autoPlay: Boolean) {
            val intent = Intent(context, PreviewSingleMediaItemActivity::class.java)
            // initView reads this back with getSerializableExtra under the same key.
            intent.putExtra(EXTRA_ENTITY, entity)
            intent.putExtra(EXTRA_SHOW_ORIGIN, showOrigin)
            intent.putExtra(EXTRA_POSITION, position)
            intent.putExtra(EXTRA_AUTO_PLAY, autoPlay)
            context.startActivity(intent)
        }
    }
}
