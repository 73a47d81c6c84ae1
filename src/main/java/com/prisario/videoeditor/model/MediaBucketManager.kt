package com.prisario.videoeditor.model

import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicSortType
import java.util.Locale

/**
 * The device's media lists shared by the pickers: the music files found on the device (the music
 * screen's Local list, filled by the music scan), kept in the chosen order, and the photo
 * folders (buckets) marked as holding a newly added item.
 */
class MediaBucketManager private constructor() {

    /** The device's music files in list order. */
    val mediaBuckets: MutableList<MediaEntity> = ArrayList()

    private var sortType: MusicSortType = MusicSortType.SORT_DATE
    private var reverseSort = false
    private val markedBuckets = HashSet<Int>()

    /** Set when the device's media changed (e.g. a video was saved) and the lists should be read again. */
    @Volatile
    var isNeedRefresh = false
        private set

    fun getMediaList(): List<MediaEntity> = mediaBuckets

    fun getBuckets(): MutableList<MediaEntity> = mediaBuckets

    /** Keeps the order for later scans and puts the list in it. A null type keeps the current one. */
    fun setSort(type: MusicSortType?, reverse: Boolean) {
        if (type != null && type != MusicSortType.SORT_REVERSE) sortType = type
        reverseSort = reverse
        sort(sortType, reverseSort)
    }

    /**
     * Puts the music list in order: date (newest first), name (by index letter A-Z, '#' last, then
     * title), size (largest first) or duration (longest first); reverse turns it round.
     * SORT_REVERSE keeps the current order and only applies reverse.
     */
    fun sort(type: MusicSortType?, reverse: Boolean) {
        val order = if (type == null || type == MusicSortType.SORT_REVERSE) sortType else type
        sortType = order
        reverseSort = reverse
        val comparator: Comparator<MediaEntity> = when (order) {
            MusicSortType.SORT_NAME -> compareBy<MediaEntity>({ letterRank(it.pinyinChar) }, {
                (it.title ?: "").lowercase(Locale.getDefault())
            })
            MusicSortType.SORT_SIZE -> compareByDescending { it.size?.toLongOrNull() ?: 0L }
            MusicSortType.SORT_DURATION -> compareByDescending { it.duration }
            else -> compareByDescending { it.dateAdd }
        }
        synchronized(mediaBuckets) {
            mediaBuckets.sortWith(if (reverse) comparator.reversed() else comparator)
        }
    }

    /** The list changed outside a scan (an item was added). */
    fun notifyChanged() {
        sort(sortType, reverseSort)
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        isNeedRefresh = needRefresh
    }

    /** Marks (or unmarks) a photo folder as holding a newly added item. */
    fun select(bucketId: Int, selected: Boolean) {
        if (selected) markedBuckets.add(bucketId) else markedBuckets.remove(bucketId)
    }

    /** A scan of a folder ended; found marks it as holding a new item, otherwise the mark goes. */
    fun notifyBucketChanged(bucketId: Int, found: Boolean) {
        select(bucketId, found)
    }

    /** Clears every folder mark. */
    fun reset() {
        markedBuckets.clear()
    }

    private fun letterRank(c: Char): Int = if (c in 'A'..'Z') c - 'A' else 26

    companion object {
        private val INSTANCE = MediaBucketManager()

        @JvmStatic
        fun getInstance(): MediaBucketManager = INSTANCE
    }
}
