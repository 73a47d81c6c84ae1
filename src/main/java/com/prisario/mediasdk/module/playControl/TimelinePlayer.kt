/*
 * Plays a timeline of photo and video items. A tick loop on a background HandlerThread advances
 * the position, reports progress and stops once the current item's duration is passed. Video items
 * get a VideoPlayer that decodes into a Surface backed by an OpenGL external-texture
 * SurfaceTexture. A second player and texture can be preloaded, so that seekToItem can hand
 * playback over to them instead of rebuilding. init must run before play, seekToItem, seekTo or
 * onDestroy, because those dereference the handler. onSurfaceCreated, onDrawFrame and texture
 * creation must run on the GL thread.
 */
package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Surface
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import playback.PlayerError
import mediacodec.player.PlayerListener
import playback.VideoPlayer
import settings.RenderSettings
import resource.ResourcePaths
import source.SecondarySource
import kotlin.collections.ArrayDeque

class TimelinePlayer
  : FrameRenderer, PlayerListener {

  companion object

  private val TAG = "ThemeProgressTrigger"

  private var items: List<MediaItem>? = null

  private var currentItem: MediaItem? = null

  // Index of currentItem in items. getPlayedDuration sums the durations of every item before it.
  private var currentIndex = 0

  private var callback: PlayCallback? = null

  // Handler线程相关
  private var handlerThread: HandlerThread? = null
  private var handler: Handler? = null
  // Gates tick rescheduling in onTick. While false, the frame listener pauses a newly attached
  // player on its first frame.
  private var playing = false

  private var videoDuration = 0L
  // Milliseconds into the current item, not into the whole timeline.
  private var position = 0L

  private var config: MediaConfig? = null

  // Consumed by seekToItem, which turns it into limitReached for the item it switches to.
  private var autoPlayPending = false
  private var imageDuration = 0
  // While set, onTick pauses playback once position passes imageDuration.
  private var limitReached= false

  private var player: VideoPlayer? = null
  private var bus: PlayBus? = null

  // OpenGL Texture相关
  private var textureIds = IntArray(1)
  private var texture: SurfaceTexture? = null
  private var surface: Surface? = null

  // 次级播放器相关
  private var secondaryPlayer: VideoPlayer? = null
  private var secondaryTextureIds = IntArray(1)
  private var secondaryTexture: SurfaceTexture? = null
  private var secondarySurface: Surface? = null

  // Whichever of texture or secondaryTexture carries the frame listener and is latched in
  // onDrawFrame. Other methods compare it to texture by identity to tell which path is active.
  private var currentTexture: SurfaceTexture? = null

  private var frameReady = false
  private var firstFrameDrawn = false

  private var frameListener: MediaClipper.ClipListener? = null

  private var pendingRefresh = false
  private var imageMode = false

  // Passed to every VideoPlayer, and used to choose the listener in getPlaybackListener.
  private var renderMode = RenderSettings.defaultRenderMode()
  // Holds a "seek" marker while seekTo runs, so a nested call returns at once.
  private val seekLock = ArrayDeque<String>(3)

  override fun init(bus: PlayBus, callback: PlayCallback?) {
    this.bus = bus
    this.callback = callback
    // Message 100 runs onTick, so every scheduled tick runs on this thread.
    handlerThread = HandlerThread("imagePlayer").apply { start() }
    handler =
      object : Handler(handlerThread!!.looper) {
        override fun handleMessage(msg: Message) {
          if (msg.what == 100) {
            onTick()
          }
        }
      }
  }

  fun setSecondaryPlayer(player: VideoPlayer?) {
    secondaryPlayer = player
  }

  override fun setItems(items: List<MediaItem>?, config: MediaConfig?) {
    this.items = items
    this.config = config
    // A non-null list must not be empty, because get(0) throws on an empty list.
    this.currentItem = items?.get(0)
  }

  override fun selectItem(item: MediaItem?) {
    currentItem = item
    // indexOf gives -1 for an item not in the list, and then getPlayedDuration adds no earlier
    // items.
    currentIndex = items!!.indexOf(item)
  }

  override fun play() {
    playing = true
    // Drops any queued tick before starting a new one, so only one tick chain runs.
    handler!!.removeMessages(100)
    onTick()
    player?.start()
  }

  override fun pause() {
    playing = false
    player?.let {
      if (it.isPlaying()) it.pause()
    }
    secondaryPlayer?.let {
      if (it.isPlaying()) it.pause()
    }
  }

  fun setPosition(position: Long) {
    this.position = position
  }

  override fun resumeIfNeeded(resume: Boolean) {
    if (resume) play()
  }

  override fun setAutoPlay(autoPlay: Boolean) {
    autoPlayPending = autoPlay
  }

  override fun cancelAutoPlay() {
    autoPlayPending = false
  }

  fun setImageMode(duration: Boolean) {
    imageMode = true
    // true selects render mode 0 and false selects mode 1. Image mode is switched on either way.
    renderMode = if (duration) 0 else 1
  }

  fun clearSeekLock() {
    seekLock.clear()
  }

  fun setPendingRefresh(refresh: Boolean) {
    pendingRefresh = refresh
  }

  override fun onSurfaceCreated() {
    // Both texture ids are deleted and the primary one is regenerated. deleteTextures zeroes the
    // secondary id, so the zero checks below recreate it whenever preload applies or the bus
    // reports a SecondarySource.
    if (hasVideo()) {
      texture?.release()
      surface?.release()
      deleteTextures()
      createTexture(textureIds)
      texture = SurfaceTexture(textureIds[0])
      surface = Surface(texture)
      if (items!!.size > 1 && items!![1].isVideo && ResourcePaths.isPreloadEnabled()) {
        if (secondaryTextureIds[0] == 0) {
          secondaryTexture?.release()
          secondarySurface?.release()
          createTexture(secondaryTextureIds)
          secondaryTexture = SurfaceTexture(secondaryTextureIds[0])
          secondarySurface = Surface(secondaryTexture)
        }
      }
      val secondarySource = bus?.currentSource()
      if (secondarySource is SecondarySource) {
        if (secondaryTextureIds[0] == 0) {
          secondaryTexture?.release()
          secondarySurface?.release()
          createTexture(secondaryTextureIds)
          secondaryTexture = SurfaceTexture(secondaryTextureIds[0])
          secondarySurface = Surface(secondaryTexture)
        }
      }
    }
    // The new player starts when ready only if a refresh is pending, image mode is on, or playback
    // was running. rebuildPlayer builds nothing for non-video items.
    rebuildPlayer((pendingRefresh || imageMode || playing) && currentItem != null && currentItem!!.isVideo)
    attachFrameListener(texture)
    // The pending refresh is one-shot and applies only to this surface creation.
    pendingRefresh = false
  }

  fun hasVideo(): Boolean {
    if (items != null) {
      for (item in items!!) {
        if (item.isVideo) return true
      }
    }
    return false
  }

  private fun createTexture(ids: IntArray) {
    // Generates one id into ids[0] and binds it as GL_TEXTURE_EXTERNAL_OES with linear filtering,
    // the target a SurfaceTexture samples from.
    GLES20.glGenTextures(1, ids, 0)
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0])
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, 256, 2, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, null)
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
  }

  private fun deleteTextures() {
    GLES20.glDeleteTextures(1, textureIds, 0)
    GLES20.glDeleteTextures(1, secondaryTextureIds, 0)
    // Only the secondary id is reset to 0. The primary slot keeps its old value.
    secondaryTextureIds[0] = 0
  }

  fun attachFrameListener(texture: SurfaceTexture?) {
    // Detaches the listener from the previously active texture, so frames from the standby path no
    // longer trigger refreshes.
    if (currentTexture !== texture) currentTexture?.setOnFrameAvailableListener(null)
    currentTexture = texture
    frameReady = false
    firstFrameDrawn = false
    // A one-element array so the lambda can count frames. Each attach starts its own count at
    // zero.
    val drawCount = intArrayOf(0)

    if (!imageMode && currentTexture != null) {
      currentTexture!!.setOnFrameAvailableListener { _ ->
        callback?.refresh()
        drawCount[0]++
        // 未播放时收到第二帧后停在该帧
        if (!playing && !frameReady && drawCount[0] > 1) {
          // Fires once per attach: after the second frame arrives while not playing, the player
          // holds on its first frame.
          player?.pauseOnFirstFrame()
          frameReady = true
        }
        firstFrameDrawn = true
      }
    }
  }

  override fun onSurfaceChanged(surfaceWidth: Int, surfaceHeight: Int, videoWidth: Int, videoHeight: Int, screenWidth: Int, screenHeight: Int) {
    // Creates the textures lazily when the surface changes before any texture has been attached.
    if (hasVideo() && currentTexture == null) onSurfaceCreated()
  }

  override fun onDrawFrame() {
    if (imageMode) return
    try {
      // Latches the newest decoded frame into the active texture. It needs the GL context of the
      // calling thread.
      if (player != null && currentItem is VideoMediaItem) currentTexture?.updateTexImage()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  // 更新当前未显示的那一路纹理
  fun updateStandbyFrame() {
    // Preloads a frame on the standby player and latches it into whichever texture is not
    // currently active.
    secondaryPlayer?.preloadFrame()
    try {
      if (currentTexture == texture) {
        secondaryTexture?.updateTexImage()
      } else {
        texture?.updateTexImage()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    MediaSdkUtils.log()
  }

  fun releasePlayer(){
    player?.release()
    player = null
  }

  override fun stopPlayer(){
    player?.stop()
    clearSeekLock()
  }

  override fun onDestroy() {
    callback = null
    // Queued ticks are removed before the thread quits, and callback is nulled first, so no
    // refresh reaches the caller after teardown.
    handler!!.removeCallbacksAndMessages(null)
    handlerThread?.quit()
    handlerThread = null
    player?.onDestroy()
    secondaryPlayer?.onDestroy()
    secondaryPlayer = null
    texture?.release()
    secondaryTexture?.release()
    surface?.release()
    secondarySurface?.release()
    deleteTextures()
  }

  fun setFrameListener(listener: MediaClipper.ClipListener?) {
    frameListener = listener
  }

  override fun getPosition(): Int = position.toInt()

  override fun getCurrentPosition(): Int = player?.getCurrentPosition()?.toInt() ?: 0

  fun getPlayer(): VideoPlayer? = player

  fun getSecondaryPlayer(): VideoPlayer? = secondaryPlayer

  fun getActiveTextureId(): Int = if (currentTexture === texture) textureIds[0] else secondaryTextureIds[0]

  override fun getSecondaryTextureId(): Int = secondaryTextureIds[0]

  fun getFrameListener(): MediaClipper.ClipListener? = frameListener

  override fun onStop(error: PlayerError?) {}

  override fun onRelease() {}

  // Timeline position equals the finalDuration of all earlier items plus position. With durations
  // 3000 and 2000, currentIndex 2 and position 500, the result is 5500.
  fun getPlayedDuration(): Long {
    items?.let {
      // Clamps the index, so the loop never reads past the end of the list.
      if (currentIndex >= it.size) {
        currentIndex = it.size
      }
    }
    var totalDuration = 0L

    for (i in 0 until currentIndex) {
      totalDuration += items!![i].finalDuration
    }
    return position + totalDuration
  }

  // seekPair is (item index, milliseconds). renderPair.first forces an item switch even at the
  // same index. renderPair.second requests a refresh after an in-place video seek.
  // renderPair.third applies the switch at once instead of through bus.queueEvent.
  fun seekTo(
    seekPair: Pair<Int, Int>,
    renderPair: Triple<Boolean, Boolean, Boolean>,
    callback: (() -> Unit)?,
    enableAudio: Boolean = true
  ) {
    MediaSdkUtils.log()
    if (seekLock.contains("seek")) {
      MediaSdkUtils.log()
      return
    }
    MediaSdkUtils.log()
    MediaSdkUtils.log()
    // The finally block clears the marker when the synchronous body ends, so work queued on the
    // bus runs unguarded.
    seekLock.add("seek")
    try {
      position = seekPair.second.toLong()

      val seekSegmentChanged = currentIndex != seekPair.first
      // Same item and no forced switch: the seek happens within the current item and no player is
      // rebuilt.
      if (!seekSegmentChanged && !renderPair.first) {
        if (currentItem!!.isVideo) {
          player?.seekHelper()?.seekTo(position)
          if (renderPair.second) {
            this.callback?.refresh()
          }
          callback?.invoke()
        } else {
          bus?.seekInItem(seekPair, renderPair)
          callback?.invoke()
        }
        return
      }

      currentIndex = seekPair.first
      currentItem = items!![currentIndex]

      player?.release()
      player = null
      // The preloaded secondary player survives only when the index is unchanged.
      if (seekSegmentChanged) {
        secondaryPlayer?.release()
        secondaryPlayer = null
      }

      if (currentItem is VideoMediaItem) {
        // The rebuilt player starts when ready only if audio is enabled and playback was already
        // running.
        rebuildPlayer(shouldSeekAfterRebuild(enableAudio))
        if (renderPair.third) {
          applySeek(position, callback)
        } else {
          bus?.queueEvent {
            applySeek(position, callback)
          }
        }
        return
      }

      if (renderPair.third) {
        bus?.switchItem(seekPair, renderPair)
        callback?.invoke()
      } else {
        bus?.queueEvent {
          bus?.switchItem(seekPair, renderPair)
          callback?.invoke()
        }
      }
    } finally {
      seekLock.clear()
    }
  }

  private fun shouldSeekAfterRebuild(enableAudio: Boolean): Boolean {
    return enableAudio && playing
  }

  fun applySeek(position: Long, callback: (() -> Unit)?) {
    bus?.seekVideo(position)
    callback?.invoke()
  }

  // Photos use the base interval. Videos divide it by their speed unless the speed is 0 or 1, and
  // the result is truncated. A base of 40 at speed 3 gives 13.
  fun getFrameInterval(): Long {
    return when (currentItem) {
      is PhotoMediaItem -> ResourcePaths.frameInterval
      else -> (if (currentItem != null && currentItem?.speed != 0f && currentItem?.speed != 1f) ResourcePaths.frameInterval / currentItem!!.speed else ResourcePaths.frameInterval).toLong()
    }
  }

  override fun setBitmaps(bitmaps: List<Bitmap>?) {
  }

  override fun setSpeed(speed: Float) {
    player?.setSpeed(speed)
  }

  fun updateTextureFrame() {
    try {
      if (player != null && currentItem is VideoMediaItem) currentTexture?.updateTexImage()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun updateDuration() {
    // Uses the original source duration when the config asks for it, otherwise the final edited
    // duration.
    videoDuration = if (config?.useOriginal() == true) {
      currentItem!!.videoOriginDuration
    } else {
      currentItem!!.finalDuration
    }
    if (ResourcePaths.currentTheme == ThemeEnum.NONE) return
    if (bus!!.isEditing()) return
    currentItem?.isVideo
  }

  // Each running tick adds one frame interval and then reschedules itself. With a 40 ms interval
  // and a 3000 ms duration, the tick that reaches 3040 completes playback, because the check below
  // is strict.
  fun onTick() {
    val frameInterval = getFrameInterval()
    if (playing && !imageMode) {
      position += frameInterval
      imageDuration =
        if (currentItem!!.pagDuration == 0L) 1800 else currentItem!!.pagDuration.toInt()
      if (limitReached && position > imageDuration) {
        limitReached = false
        pause()
        callback!!.onPause()
        return
      }
      updateDuration()
      if (position > videoDuration) {
        callback!!.refresh()
        if (currentItem is VideoMediaItem) {
          player?.pause()
        }
        handler!!.removeMessages(100)
        playing = false
        callback!!.onComplete()
        MediaSdkUtils.log()
        return
      }
      // Photos have no decoder frames to trigger a redraw, so they refresh on every tick. Videos
      // rely on the frame listener once their first frame has been drawn.
      if (currentItem is PhotoMediaItem || !firstFrameDrawn) {
        callback?.refresh()
      }
      callback?.onProgress(getPlayedDuration())
      handler!!.sendMessageDelayed(handler!!.obtainMessage(100), getFrameInterval())
    } else {
      MediaSdkUtils.log()
    }
  }

  // isNextSegment false switches to the item and starts ticking. isNextSegment true only prepares
  // the item without starting playback.
  fun seekToItem(index: Int, isNextSegment: Boolean) {
    MediaSdkUtils.log()
    currentIndex = index
    currentItem = items?.get(index)
    position = 0L
    if (autoPlayPending) {
      autoPlayPending = false
      limitReached = true
    }
    // Images need no decoder, so the player is dropped and only the tick loop drives them.
    if (currentItem!!.isImage) {
      player?.release()
      player = null
      if (!isNextSegment) {
        playing = true
        handler!!.removeMessages(100)
        onTick()
      }
      return
    }
    // A preloaded secondary player is reused only on a real switch. Otherwise a fresh player is
    // built.
    if (!isNextSegment && secondaryPlayer != null) {
      player?.release()
      player = null
      MediaSdkUtils.log()
      switchToSecondary(isNextSegment)
    } else {
      MediaSdkUtils.log()
      // In image mode the first item is not rebuilt here.
      if (!imageMode || index > 0) {
        rebuildPlayer(!isNextSegment)
      }
    }
    if (!isNextSegment) {
      playing = true
      handler!!.removeMessages(100)
      onTick()
    }
  }

  // Hands the secondary player over as primary and moves the frame listener to the other texture,
  // so drawing follows the surface that player decodes into.
  fun switchToSecondary(isNextSegment: Boolean) {
    player = secondaryPlayer
    secondaryPlayer = null
    if (currentTexture === texture) {
      attachFrameListener(secondaryTexture)
    } else {
      attachFrameListener(texture)
    }
    if (!isNextSegment) {
      player?.rewind()
      player?.start()
    }
  }

  fun rebuildPlayer(playWhenReady: Boolean) {
    try {
      // Release errors are printed and ignored, so rebuilding continues with player null.
      player?.setSurface(null)
      player?.release()
      player = null
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    }
    if (imageMode) {
      // In image mode the texture is recreated on the same id, and each frame is forwarded to
      // frameListener instead of triggering a refresh.
      texture?.release()
      surface?.release()
      texture = SurfaceTexture(textureIds[0])
      texture!!.setOnFrameAvailableListener { st -> notifyFrameAvailable(st) }
      surface = Surface(texture)
    }

    MediaSdkUtils.log()

    if (currentItem is VideoMediaItem) {
      // Returns without a player when the item yields no path.
      val filePath = (currentItem as VideoMediaItem).getFinalPath(config?.useOriginal() ?: false) ?: return
      // Creates the primary texture lazily when none exists yet, so this call then needs the GL
      // thread.
      if (textureIds[0] == 0) {
        deleteTextures()
        createTexture(textureIds)
        texture = SurfaceTexture(textureIds[0])
        surface = Surface(texture)
      }
      player =
        VideoPlayer(
          renderMode,
          VideoPlayer.Params().apply {
            setPath(filePath)
            setSpeed(currentItem!!.speed)
            setPlayWhenReady(playWhenReady)
            // Image mode decodes offscreen and frame by frame.
            setOffscreen(imageMode)
            setFrameByFrame(imageMode)
            setSurface(surface)
            setVolume((currentItem as VideoMediaItem).playVolume)
          },
          getPlaybackListener(),
          surfaceCallback
        )
      // Records on the item the texture id its frames are decoded into.
      currentItem?.setVideoTexture(textureIds[0])
      attachFrameListener(texture)
      player?.prepare()
    }
  }

  private fun notifyFrameAvailable(st: SurfaceTexture) {
    frameListener?.onFrameAvailable(st)
  }

  // Render mode 0 ignores player events.
  private val defaultListener: PlayerListener = object : PlayerListener {
    override fun onStop(error: PlayerError?) {}
    override fun onRelease() {}
  }

  // Render mode 1 forwards stop, progress and start events to frameListener, and asks the caller
  // to redraw on release or when playback stops.
  private val alternateListener: PlayerListener = object : PlayerListener {
    override fun onStop(error: PlayerError?) {
      frameListener?.onStop()
    }
    override fun onProgress(ms: Long) {
      frameListener?.onProgress(ms)
    }
    override fun onStarted() {
      frameListener?.onStarted()
    }
    override fun onPlayStateChanged(isPlaying: Boolean) {
      if (isPlaying) {
        player?.start()
      } else{
        callback?.refresh()
      }
    }
    override fun onRelease() {
      callback?.refresh()
    }
  }

  private val surfaceCallback: PlayerListener.SurfaceCallback = object : PlayerListener.SurfaceCallback {
    override fun onStarted() {}
    // After a seek finishes with seeking true, the player is asked to refresh its frame.
    override fun onSeekDone(seeking: Boolean) {
      if (seeking) {
        player?.refreshFrame()
      }
    }
  }

  fun getPlaybackListener(): PlayerListener {
    // Any mode other than 0 or 1 falls back to the default listener.
    return when (renderMode) {
      0 -> defaultListener
      1 -> alternateListener
      else -> defaultListener
    }
  }

  override fun setVolume(volume: Float) {
    player?.setVolume(volume)
  }
}
