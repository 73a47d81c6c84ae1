package com.prisario.mediasdk.common.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.view.MediaPreviewView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Thumbnails for a timeline of clips, one per second of the timeline. loadCovers first fills
 * every second with the picture of one clip, so the strip is never empty; loadFrames then
 * delivers each second's own picture (the photo, or the video frame at that moment). Pictures are
 * made on a background thread and handed to the callback there, with the second they belong to.
 */
class ProgressHelper {

    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun loadCovers(items: List<MediaItem>?, current: MediaItem?, totalTime: Long, callback: (Int, Bitmap?) -> Unit) {
        val item = current ?: items?.firstOrNull() ?: return
        scope.launch {
            val cover = frameAt(item, 0L)
            for (second in 0 until seconds(totalTime)) {
                if (!isActive) return@launch
                callback(second, cover)
            }
        }
    }

    fun loadFrames(items: List<MediaItem>?, totalTime: Long, callback: (Int, Bitmap?) -> Unit) {
        val clips = items?.toList() ?: return
        if (clips.isEmpty()) return
        scope.launch {
            val photos = HashMap<String, Bitmap?>()
            for (second in 0 until seconds(totalTime)) {
                if (!isActive) return@launch
                // The clip playing at this second and how far into it the second lies.
                var position = second * 1000L
                var clip = clips.last()
                for (item in clips) {
                    val length = MediaPreviewView.clipLength(item)
                    if (position < length) {
                        clip = item
                        break
                    }
                    position -= length
                }
                val bitmap = if (clip.isVideo) {
                    frameAt(clip, position)
                } else {
                    val path = clip.path ?: ""
                    photos.getOrPut(path) { frameAt(clip, 0L) }
                }
                callback(second, bitmap)
            }
        }
    }

    /** Stops the running loads; later loads start afresh. */
    fun release() {
        scope.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    private fun seconds(totalTime: Long): Int = ((totalTime + 999) / 1000).toInt()

    private fun frameAt(item: MediaItem, offsetMs: Long): Bitmap? {
        item.bitmap?.let { if (!it.isRecycled) return it }
        val path = item.path ?: return null
        if (!item.isVideo) {
            return MediaPreviewView.decodeFrame(item, path, THUMB_SIDE)
        }
        val cutStart = item.videoCutInterval?.startDuration?.toLong() ?: 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val frame = retriever.getFrameAtTime((cutStart + offsetMs) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: return null
            val scale = THUMB_SIDE.toFloat() / maxOf(frame.width, frame.height)
            if (scale < 1f) {
                Bitmap.createScaledBitmap(frame, (frame.width * scale).toInt().coerceAtLeast(1), (frame.height * scale).toInt().coerceAtLeast(1), true)
            } else frame
        } catch (e: RuntimeException) {
            null
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    private companion object {
        const val THUMB_SIDE = 160
    }
}
