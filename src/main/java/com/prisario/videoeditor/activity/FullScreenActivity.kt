/*
 * Plays the project held by MediaDataRepository on a black full-screen MediaPreviewView, using a
 * freshly built config filled from the editor's one. The corner icon mirrors the player: a tap, a
 * pause and the finish callback each update the player first and then redraw the icon. The view is
 * released when the screen is destroyed.
 */
package com.prisario.videoeditor.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository

/**
 * The project's preview on the whole screen, with the editor's settings ("media_config"). It
 * plays from the start; a tap pauses or resumes, and back returns to the editor.
 */
class FullScreenActivity : BaseActivity(), MediaPreviewView.MediaPreviewCallback {

    private lateinit var preview: MediaPreviewView
    private lateinit var playIcon: ImageView

    override fun createContentView(): View {
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        preview = MediaPreviewView(this)
        root.addView(preview, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playIcon = ImageView(this)
        // Starts as the pause icon because the config asks for autoplay.
        playIcon.setImageResource(EditorActivity.ICON_PAUSE)
        val size = (resources.displayMetrics.density * 48).toInt()
        root.addView(playIcon, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.START))
        // Taps land on the root frame, which covers the preview area.
        root.setOnClickListener { togglePlay() }
        return root
    }

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        val source = intent.getParcelableExtra<MediaConfig>("media_config")
        // Only ratio, adapter size, background, inner border and particles are copied; all else
        // keeps the builder's defaults, and a missing extra leaves every setting at its default.
        val config = MediaConfig.Builder().build()
        if (source != null) {
            config.setRatioType(source.ratioType)
            config.setAdapterSize(source.adapterW, source.adapterH)
            config.setBgInfo(source.bgInfo)
            config.setInnerBorder(source.innerBorder)
            config.setParticles(source.particles)
        }
        config.setAutoPlay(true)
        val repository = MediaDataRepository.getInstance()
        preview.setMediaPreviewCallback(this)
        // A null clip list from the repository becomes an empty list.
        preview.setDataSource(repository.getDataOperate() ?: emptyList(), repository.getAllDoodle(), config)
        preview.setWidgetDataSource(repository.getWidgetMimaps())
        preview.setAudioData(repository.getAudioList(), repository.getRecordList())
    }

    private fun togglePlay() {
        preview.togglePlay()
        updateIcon()
    }

    private fun updateIcon() {
        playIcon.setImageResource(if (preview.isPlaying) EditorActivity.ICON_PAUSE else PLAY_ICON)
    }

    override fun onFinish() {
        // The view changes are posted to the UI thread, so they happen there whichever thread the
        // callback runs on.
        runOnUiThread {
            // Rewound so the next tap plays from the start.
            preview.resetToStart()
            updateIcon()
        }
    }

    override fun onPause() {
        // Pausing before super keeps playback from running while the screen is hidden.
        preview.pause()
        updateIcon()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player after the activity's own teardown.
        preview.release()
    }

    companion object {
        private val PLAY_ICON = video.maker.photo.music.slideshow.R.drawable.vmg_vector_preview_play
    }
}
