/*
 * Plays one video file with a seek bar, play/pause, 15-second skip buttons and a title bar and
 * controls that hide themselves. start packs path, name, duration, width and height into a
 * five-element list sent as an intent extra, and initData unpacks it by index into a
 * VideoMediaItem that configures and starts the preview view. The preview view reports back
 * through callbacks that hop onto the UI thread before touching views. Tapping the player area
 * toggles the controls, and a main-looper Handler hides them 3000 ms after they were shown or last
 * used.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.SeekBar
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.VideoInfoUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityVideoPlayerBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.CoroutineNames
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.TimeFormatUtils
import java.io.File

class VideoPlayActivity : ViewBindingActivity<ActivityVideoPlayerBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewCallback,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Assigned once in initData; the click handlers and updateProgress read its duration, in
     * milliseconds, as the upper bound.
     */
    lateinit var mediaItem: MediaItem
    /**
     * Last position the user dragged to; onStopTrackingTouch commits it with seekTo.
     */
    private var seekProgress : Int = 0

    companion object {
        private var pathExtraKey = "param_path"

        /**
         * Plays the video file at path: its name and length come from its works record, else from
         * the file; its frame size from the file.
         */
        @JvmStatic
        fun start(context: Context, path: String?) {
            // A null path returns without starting anything.
            path ?: return
            // Duration comes from the first works record with the same path, and
            // MediaDurationUtils is used only when no record matches.
            val work = DatabaseHelper.getProjectVideos().firstOrNull { it.path == path }
            val name = work?.let { DatabaseHelper.getVideoDisplayName(it) } ?: File(path).nameWithoutExtension
            val info = VideoInfoUtils.getVideoInfo(path)
            // Element order and types are a contract with initData, which casts index 2 to Long
            // and indices 3 and 4 to Int, so info[0] becomes the width and info[1] the height.
            val item = arrayListOf<Any>(path, name, work?.duration ?: MediaDurationUtils.getDuration(path), info[0], info[1])
            context.startActivity(Intent(context, VideoPlayActivity::class.java).putExtra("operate_mediaitem", item))
        }
    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        super.onVideoSizeChanged(width, height)
    }

    override fun onPrepared() {

    }

    override fun createBinding(): ActivityVideoPlayerBinding {
        return ActivityVideoPlayerBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing intent or item list finishes the activity and returns before any listener or
        // player is set up.
        intent ?: run {finish(); return }
        val bundle: MutableList<Any>? = intent.getSerializableExtra("operate_mediaitem") as MutableList<Any>?
        bundle ?: run {finish(); return }

        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            val newOri :Int = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            // The orientation request changes only when it differs from the one already requested.
            if (newOri != getRequestedOrientation()) {
                setRequestedOrientation(newOri);
            }
        }

        MediaSdkUtils.prepare()
        // All five views share one listener, and onClick tells them apart by identity.
        for (view in listOf(binding.backButton, binding.playerContainer, binding.controlLayout.rewind, binding.controlLayout.fastForward, binding.controlLayout.playPause)) {
            view.setOnClickListener(this)
        }

        binding.controlLayout.seekBar.setOnSeekBarChangeListener(this)
        binding.previewView.setMediaPreviewCallback(this)
        val item = VideoMediaItem().apply {
            setPath(bundle[0] as String?)
            setTitle(bundle[1] as String?)
            setDuration(bundle[2] as Long)
            setWidth(bundle[3] as Int)
            setHeight(bundle[4] as Int)
        }
        mediaItem = item
        val ratio = MediaDataRepository.calcPreviewRatio(item.width, item.height, item.rotation)
        MediaSdkUtils.prepare()
        binding.previewView.setMediaData(listOf(mediaItem), emptyList(),
            MediaConfig.Builder().setRatio(ratio).build().apply {
                setPreviewMode(true)
            }
        )

        // The seek bar runs in the same milliseconds as playback, so progress values pass straight
        // to seekTo and seekPreview.
        binding.controlLayout.seekBar.max = mediaItem.duration.toInt()
        // Durations of at least 3,600,000 ms (one hour) use formatDuration, and shorter ones use
        // the mm:ss pattern.
        binding.controlLayout.totalTime.text = if (mediaItem.duration >= 1000 * 60 * 60) TimeFormatUtils.formatDuration(mediaItem.duration) else  TimeFormatUtils.format(mediaItem.duration, "mm:ss")
        binding.titleText.setText(mediaItem.getTitle())
        binding.previewView.startPlay()
    }

    override fun onPositionChanged(position: Int) {
        super.onPositionChanged(position)
    }

    override fun onPlayResume() {
        // Callback bodies are posted with runOnUiThread because they change views.
        runOnUiThread {
            showPauseIcon()
        }
    }



    override fun progress(progress: Int) {
        runOnUiThread {
            updateProgress(progress)
        }
    }

    override fun onPlayPause() {
        runOnUiThread {
            showPlayIcon()
        }
    }

    override fun start() {
        runOnUiThread {
            showProgressAndPauseIcon()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The preview view is released and then destroyed after the superclass teardown.
        binding.previewView.release()
        binding.previewView.destroy()
    }


    override fun onFinish() {
        // Posting to the view's queue runs the stop, pause and finish on the UI thread.
        binding.previewView.post {
            releasePlayerAndFinish()
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.previewView.isPlaying()) {
            binding.previewView.pause()
        }
    }


    override fun onClick(v: View?) {
        // Any click other than on the player area, while controls show, restarts the 3000 ms hide
        // countdown by replacing the pending message 0.
        if (v !== binding.playerContainer && controlsVisible) {
            hideHandler.removeMessages(0)
            hideHandler.sendEmptyMessageDelayed(0, 3000L)
        }
        if (v === binding.backButton) {
            onBackPressed()
        } else if (v === binding.controlLayout.playPause) {
            binding.previewView.playOrPause()
        }  else if (v === binding.controlLayout.fastForward) {
            // Jumps 15000 ms ahead, clamped to the end: at 50,000 of 60,000 ms, 65,000 exceeds the
            // duration, so it seeks to 60,000.
            binding.previewView.seekTo(if (binding.previewView.getCurPosition() + 15000 > mediaItem.duration) mediaItem.duration.toInt() else binding.previewView.getCurPosition() + 15000)
        }  else if (v === binding.controlLayout.rewind) {
            // Jumps 15000 ms back, clamped at zero: at 10,000 ms the result would be -5,000, so it
            // seeks to 0.
            binding.previewView.seekTo(if (binding.previewView.getCurPosition() - 15000 >= 0) binding.previewView.getCurPosition() - 15000 else 0)
        }  else if (v === binding.playerContainer) {
            if (controlsVisible) {
                // Hiding cancels the pending timer, and showing schedules a new one, so only one
                // hide is ever queued.
                hideHandler.removeMessages(0)
                CoroutineNames.hide(binding.titleLayout)
                CoroutineNames.hide(binding.controlLayout.root)
                controlsVisible = false
            } else {
                CoroutineNames.show(binding.titleLayout)
                CoroutineNames.show(binding.controlLayout.root)
                controlsVisible = true
                hideHandler.sendEmptyMessageDelayed(0, 3000L)
            }
        }
    }

    /**
     * Starts true because the controls show at launch, and no hide is queued until the first
     * click.
     */
    private var controlsVisible = true

    // Hides the title bar and the playback controls
    private val hideHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            CoroutineNames.hide(binding.titleLayout)
            CoroutineNames.hide(binding.controlLayout.root)
            controlsVisible = false
        }
    }

    // 进度条变化监听器
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags seek: updateProgress sets progress from code, which arrives with
        // fromUser false and so cannot loop back into a seek.
        if (fromUser) {
            binding.previewView.seekPreview(progress)
            seekProgress = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // While dragging, only seekPreview runs, and the real seek happens once on release.
        binding.previewView.seekTo(seekProgress)
    }

    private fun showPauseIcon() {
        binding.controlLayout.playPause.setImageResource(android.R.drawable.ic_media_pause)
    }

    private fun showProgressAndPauseIcon() {
        // The first start callback also hides the progress indicator.
        CoroutineNames.hide(binding.progressIndicator)
        binding.controlLayout.playPause.setImageResource(android.R.drawable.ic_media_pause)
    }

    private fun releasePlayerAndFinish() {
        // The player is stopped and paused before finish.
        binding.previewView.stop()
        binding.previewView.pause()
        finish()
    }

    private fun showPlayIcon() {
        binding.controlLayout.playPause.setImageResource(android.R.drawable.ic_media_play)
    }

    private fun updateProgress(progress: Int) {
        binding.controlLayout.seekBar.progress = progress
        // The current-time label applies the same hour threshold to the total duration, so both
        // labels share one format.
        binding.controlLayout.currentTime.text =  if (mediaItem.duration >= 1000 * 60 * 60) TimeFormatUtils.formatDuration(progress.toLong()) else  TimeFormatUtils.format(progress.toLong(), "mm:ss")
    }
}
