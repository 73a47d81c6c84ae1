package com.prisario.videoeditor.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Shared by the trim screen and its trim and cut pages: the clip's length and a row of frame
 * thumbnails across it for the timelines.
 */
class VideoTrimDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /** Length of the timeline in milliseconds. */
    val totalTime = MutableLiveData<Long>()

    /** Frames at even steps over the timeline; empty when none could be read. */
    val thumbnails = MutableLiveData<List<Bitmap>>()

    private var loadJob: Job? = null

    /** Reads [THUMB_COUNT] frames across the first item's playing file, off the main thread. */
    fun loadData(items: List<MediaItem>, totalTime: Long) {
        this.totalTime.value = totalTime
        val item = items.firstOrNull() ?: return
        val path = item.finalPath ?: item.path ?: return
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val frames = ArrayList<Bitmap>(THUMB_COUNT)
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val duration = if (totalTime > 0) totalTime else item.duration
                for (i in 0 until THUMB_COUNT) {
                    if (!isActive) break
                    val timeUs = duration * 1000 * (2 * i + 1) / (2 * THUMB_COUNT)
                    val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                    val height = THUMB_HEIGHT
                    val width = (frame.width * height / frame.height.coerceAtLeast(1)).coerceAtLeast(1)
                    frames += Bitmap.createScaledBitmap(frame, width, height, true)
                    if (frame.width != width || frame.height != height) frame.recycle()
                }
            } catch (e: Exception) {
                // Unreadable files leave the timeline without thumbnails.
            } finally {
                try {
                    retriever.release()
                } catch (ignored: Exception) {
                }
            }
            thumbnails.postValue(frames)
        }
    }

    private companion object {
        const val THUMB_COUNT = 10
        const val THUMB_HEIGHT = 96
    }
}
