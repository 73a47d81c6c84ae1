package com.prisario.videoeditor.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.prisario.videoeditor.entity.MediaEntity
import common.ContextProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reads the device's music (MediaStore audio marked as music) into
 * MediaBucketManager.getInstance().mediaBuckets on a background thread.
 *
 * For the welcome screen it also paces the splash: onFirstFrame when loading starts, onLoadFailed
 * when the music cannot be read, onSplashTimeout once the splash has been up for
 * SPLASH_TIMEOUT_MS, and onFinishLoad when the list is ready. Every callback runs on the main
 * thread; setCallback(null) or release() stops further callbacks.
 *
 * @param rescan true reads the device again even when the list already holds music.
 */
class MusicLoadTask @JvmOverloads constructor(private val rescan: Boolean = false) {

    /** The welcome screen's view of the load. */
    interface WelcomeLoaderCallback {
        fun onFirstFrame()
        fun onLoadFailed()
        fun onSplashTimeout()
        fun onFinishLoad()
    }

    @Volatile
    private var callback: WelcomeLoaderCallback? = null

    @Volatile
    private var finishCallback: (() -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private val stopped = AtomicBoolean(false)
    private val started = AtomicBoolean(false)

    @Volatile
    var isFinished = false
        private set

    fun setCallback(callback: WelcomeLoaderCallback?) {
        this.callback = callback
    }

    /** Called (on the loading thread) when the list is ready, or at once if it already is. */
    fun setFinishCallback(block: (() -> Unit)?) {
        val finished = synchronized(this) {
            finishCallback = block
            isFinished
        }
        if (block != null && finished && !stopped.get()) block()
    }

    /** Starts loading; a task runs once. */
    fun execute() {
        if (!started.compareAndSet(false, true)) return
        handler.post { if (!stopped.get()) callback?.onFirstFrame() }
        handler.postDelayed({ if (!stopped.get()) callback?.onSplashTimeout() }, SPLASH_TIMEOUT_MS)
        Thread({ load() }, "music-load").apply { isDaemon = true }.start()
    }

    private fun load() {
        val manager = MediaBucketManager.getInstance()
        var failed = false
        if (rescan || manager.getMediaList().isEmpty()) {
            val provider = ContextProvider.getInstance()
            if (provider.isInitialized) {
                try {
                    val list = query(provider.context)
                    if (!stopped.get()) {
                        synchronized(manager.mediaBuckets) {
                            manager.mediaBuckets.clear()
                            manager.mediaBuckets.addAll(list)
                        }
                        manager.notifyChanged()
                    }
                } catch (e: Exception) {
                    // No permission to read media, or no media provider.
                    failed = true
                }
            }
        }
        val finish = synchronized(this) {
            isFinished = true
            finishCallback
        }
        if (stopped.get()) return
        finish?.invoke()
        handler.post {
            if (!stopped.get()) {
                if (failed) callback?.onLoadFailed()
                callback?.onFinishLoad()
            }
        }
    }

    private fun query(context: Context): List<MediaEntity> {
        val result = ArrayList<MediaEntity>()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.MIME_TYPE
        )
        context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
            MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null
        )?.use { cursor ->
            while (cursor.moveToNext() && !stopped.get()) {
                val entity = MediaEntity()
                entity.id = cursor.getInt(0)
                entity.path = cursor.getString(1)
                entity.title = cursor.getString(2)
                entity.name = cursor.getString(3)
                entity.size = cursor.getLong(4).toString()
                entity.duration = cursor.getLong(5)
                entity.originDuration = entity.duration
                entity.dateAdd = cursor.getLong(6) * 1000L
                entity.mimeType = cursor.getString(7)
                if (entity.path != null && entity.duration > 0) result.add(entity)
            }
        }
        return result
    }

    /** Stops the load: no more callbacks, and a running read ends early. */
    fun stop() {
        stopped.set(true)
        handler.removeCallbacksAndMessages(null)
    }

    fun release() {
        stop()
        callback = null
        finishCallback = null
    }

    companion object {
        /** How long the splash may stay before onSplashTimeout. */
        const val SPLASH_TIMEOUT_MS = 3100L
    }
}
