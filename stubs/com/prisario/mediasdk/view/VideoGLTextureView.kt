/*
 * STAND-IN for the GL video preview view of the crop screen (MediaCodec decoding rendered with
 * OpenGL onto a TextureView). Nothing is decoded or drawn here: the view keeps the playback state
 * of its media on a clock (play, pause, seek, end), reports position and end to its callback, and
 * works out the size of the player frame for the current ratio as the real view does.
 */
package com.prisario.mediasdk.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.TextureView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.playControl.MediaConfig

class VideoGLTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    interface MediaPreviewCallback {
        /** Current position in milliseconds, about every frame while playing. */
        fun progress(currentTime: Int)

        /** Playback reached the end. */
        fun onFinish()

        /** The player frame inside this view changed to playerWidth x playerHeight pixels. */
        fun onPlayerSizeChanged(playerWidth: Int, playerHeight: Int)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var mediaItems: List<MediaItem> = emptyList()
    private var mediaConfig = MediaConfig()
    private var callback: MediaPreviewCallback? = null
    private var ratioType = RatioType.ADAPTER
    private var ratioWidth = 0
    private var ratioHeight = 0

    private var playing = false
    private var stopped = false
    private var position = 0L
    private var playStartClock = 0L
    private var playStartPosition = 0L

    private val ticker = object : Runnable {
        override fun run() {
            if (!playing) return
            position = playStartPosition + (SystemClock.uptimeMillis() - playStartClock)
            val total = getTotalTime()
            if (position >= total) {
                position = total
                playing = false
                callback?.progress(position.toInt())
                callback?.onFinish()
                return
            }
            callback?.progress(position.toInt())
            handler.postDelayed(this, FRAME_MS)
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            pause()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            pause()
            callback = null
        }
    }

    init {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
    }

    fun setMediaPreviewCallback(callback: MediaPreviewCallback?) {
        this.callback = callback
        post { reportPlayerSize() }
    }

    fun setMediaData(items: List<MediaItem>?, config: MediaConfig) {
        pause()
        mediaItems = items ?: emptyList()
        mediaConfig = config
        ratioType = config.ratioType ?: RatioType.ADAPTER
        position = 0
        val first = mediaItems.firstOrNull()
        if (first != null) {
            val size = first.rotateWidthHeight
            mediaConfig.setVideoSize(size[0], size[1])
        }
        post { reportPlayerSize() }
    }

    fun getMediaConfig(): MediaConfig = mediaConfig

    /** Sum of the media durations in milliseconds. */
    fun getTotalTime(): Long = mediaItems.sumOf { it.duration }

    fun isPlaying(): Boolean = playing

    fun play() {
        if (playing || mediaItems.isEmpty()) return
        stopped = false
        if (position >= getTotalTime()) position = 0
        playing = true
        playStartClock = SystemClock.uptimeMillis()
        playStartPosition = position
        handler.post(ticker)
    }

    fun pause() {
        if (!playing) return
        position = (playStartPosition + (SystemClock.uptimeMillis() - playStartClock)).coerceAtMost(getTotalTime())
        playing = false
        handler.removeCallbacks(ticker)
    }

    fun togglePlay() {
        if (playing) pause() else play()
    }

    fun seekTo(time: Int) {
        position = time.toLong().coerceIn(0L, getTotalTime())
        if (playing) {
            playStartClock = SystemClock.uptimeMillis()
            playStartPosition = position
        }
    }

    /** Shows the frame at time while the seek bar is dragged, without moving playback. */
    fun previewSeek(time: Int) {
        if (!playing) position = time.toLong().coerceIn(0L, getTotalTime())
    }

    /** Back to the start, paused. */
    fun resetPlay() {
        pause()
        position = 0
    }

    /** Stops the preview while an export uses the media. */
    fun stopPreview() {
        pause()
        stopped = true
    }

    /** Brings the preview back after [stopPreview]. */
    fun restorePreview() {
        stopped = false
        post { reportPlayerSize() }
    }

    /**
     * Sets the frame ratio: ADAPTER follows the first media's size, CUSTOM uses width x height,
     * any other type its own value.
     */
    fun setRatio(type: RatioType, width: Int, height: Int) {
        ratioType = type
        ratioWidth = width
        ratioHeight = height
        mediaConfig.setRatioType(type)
        if (type == RatioType.CUSTOM && width > 0 && height > 0) {
            mediaConfig.setAdapterSize(width, height)
        }
        reportPlayerSize()
    }

    private fun frameRatio(): Float {
        return when (ratioType) {
            RatioType.CUSTOM -> if (ratioWidth > 0 && ratioHeight > 0) ratioWidth.toFloat() / ratioHeight else 1f
            RatioType.ADAPTER, RatioType.NONE -> {
                val size = mediaItems.firstOrNull()?.rotateWidthHeight
                if (size != null && size[0] > 0 && size[1] > 0) size[0].toFloat() / size[1] else 1f
            }
            else -> ratioType.value
        }
    }

    private fun reportPlayerSize() {
        if (width <= 0 || height <= 0 || stopped) return
        val ratio = frameRatio()
        var w = width
        var h = (w / ratio).toInt()
        if (h > height) {
            h = height
            w = (h * ratio).toInt()
        }
        callback?.onPlayerSizeChanged(w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reportPlayerSize()
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(ticker)
        playing = false
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FRAME_MS = 40L
    }
}
