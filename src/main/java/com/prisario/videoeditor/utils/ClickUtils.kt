package com.prisario.videoeditor.utils

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import java.util.WeakHashMap

/**
 * Guards against repeated taps, and answers two questions asked before long work: how much
 * storage is free, and how long a media file plays.
 */
object ClickUtils {

    private const val FAST_CLICK_MS = 500L

    private var lastClick = 0L
    private var lastDoubleClick = 0L
    private val lastClickByKey = WeakHashMap<Any, Long>()

    /** True when the previous call came less than 500 ms ago (the tap is then to be ignored). */
    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClick < FAST_CLICK_MS
        lastClick = now
        return fast
    }

    /** As isFastClick, counted separately; with a key, counted for that key alone. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun isFastDoubleClick(key: Any? = null): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = if (key == null) lastDoubleClick else lastClickByKey[key] ?: 0L
        if (key == null) lastDoubleClick = now else lastClickByKey[key] = now
        return now - last < FAST_CLICK_MS
    }

    /** Free bytes on the shared storage where the app writes its output; 0 when it cannot be read. */
    @JvmStatic
    fun getAvailableSize(): Long = try {
        StatFs(Environment.getExternalStorageDirectory().path).availableBytes
    } catch (e: RuntimeException) {
        0L
    }

    @JvmStatic
    fun availableStorage(): Long = getAvailableSize()

    @JvmStatic
    fun getAvailableSpace(): Long = getAvailableSize()

    @JvmStatic
    fun getAvailableMemory(): Long = getAvailableSize()

    @JvmStatic
    fun getFreeSpace(): Long = getAvailableSize()

    /** True when the free space cannot be read, so a space check would refuse everything. */
    @JvmStatic
    fun shouldSkipSpaceCheck(): Boolean = try {
        StatFs(Environment.getExternalStorageDirectory().path).totalBytes <= 0L
    } catch (e: RuntimeException) {
        true
    }

    /** Play length of a media file in ms, read from its metadata; 0 when it cannot be read. */
    @JvmStatic
    fun getDuration(path: String?): Long {
        if (path.isNullOrEmpty()) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    @JvmStatic
    fun getMediaDuration(path: String?): Long = getDuration(path)
}
