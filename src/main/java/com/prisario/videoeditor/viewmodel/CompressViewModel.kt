package com.prisario.videoeditor.viewmodel

import android.app.Application
import android.text.format.Formatter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.VideoPlayer
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.PathUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * State of the compress screen: the video to compress, the chosen resolution tier and quality,
 * the size estimates shown in the two dialogs, and the compress run itself.
 *
 * Quality index 0 is high, 1 medium and 2 low, the order of the quality dialog's rows.
 */
class CompressViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The source video's resolution as shown ("1920x1080") and the highest tier whose short side
     * does not exceed the source's; that tier is the first choice and the top of the enabled rows.
     */
    class SourceQuality(private val label: String, val floorType: RateQualityType) {
        fun getName(): String = label
    }

    /** [media items, MediaConfig] for the preview, or null when there is no video. */
    var initialData: Array<Any>? = null
        private set

    var currentItem: MediaItem? = null
        private set

    /** The chosen resolution tier. */
    var rateQuality: RateQualityType? = null
        private set

    /** The chosen quality row. */
    var currentIndex = 0
        private set

    private var floorType: RateQualityType = RateQualityType._240p_
    private var cancelled = false

    val rateQualityData = MutableLiveData<SourceQuality>()
    val estimatedSizeData = MutableLiveData<String>()

    /** Nine resolution-row labels in tier order (empty above the source), then three quality-row labels. */
    val sizeLabelsData = MutableLiveData<List<String>>()
    val exportProgress = MutableLiveData<Int>()
    val mergeSuccessData = MutableLiveData<String>()
    val mergeFailedData = MutableLiveData<Boolean>()

    private val compressCallback = object : VideoPlayer.Callback {
        override fun onSuccess(path: String) {
            if (cancelled) return
            saveWork(path)
            mergeSuccessData.postValue(path)
        }

        override fun onFailed() {
            if (cancelled) return
            mergeFailedData.postValue(true)
        }
    }

    /** Reads the video from the repository and picks the starting tier and quality. */
    fun loadData() {
        val items = MediaDataRepository.dataOperate
        val item = items.firstOrNull() as? VideoMediaItem ?: return
        currentItem = item
        val config = MediaConfig.Builder()
            .setRatioType(RatioType.ADAPTER)
            .setPreviewMode(true)
            .build()
        initialData = arrayOf(mutableListOf<MediaItem>(item), config)

        val size = item.rotateWidthHeight
        val shortSide = min(size[0], size[1])
        floorType = RateQualityType.values().lastOrNull { it.size <= shortSide } ?: RateQualityType._240p_
        rateQuality = floorType
        currentIndex = 0
        rateQualityData.value = SourceQuality("${size[0]}x${size[1]}", floorType)
        updateEstimate(currentIndex)
    }

    fun setRateQuality(type: RateQualityType) {
        rateQuality = type
    }

    fun setQualityIndex(index: Int) {
        currentIndex = index
    }

    private fun durationMs(): Long {
        val item = currentItem ?: return 0
        return if (item.tempDuration == 0L) item.duration else item.tempDuration
    }

    private fun bitRate(type: RateQualityType, qualityIndex: Int): Int = when (qualityIndex) {
        0 -> type.highRate
        1 -> type.mediumRate
        else -> type.lowRate
    }

    /** Bytes of a video of the current length at bitRate. */
    private fun estimateBytes(bitRate: Int): Long = bitRate.toLong() * durationMs() / 8000

    private fun formatSize(bytes: Long): String = Formatter.formatFileSize(getApplication(), bytes)

    /**
     * Recomputes the estimate for the chosen tier at quality row index, and the labels of both
     * dialogs. Tiers above the source get an empty label, which disables their row.
     */
    fun updateEstimate(index: Int) {
        val type = rateQuality ?: return
        estimatedSizeData.value = formatSize(estimateBytes(bitRate(type, index)))
        val labels = ArrayList<String>(12)
        for (tier in RateQualityType.values()) {
            labels += if (tier.ordinal > floorType.ordinal) "" else formatSize(estimateBytes(bitRate(tier, index)))
        }
        for (quality in 0..2) {
            labels += formatSize(estimateBytes(bitRate(type, quality)))
        }
        sizeLabelsData.value = labels
    }

    /** Output size for a tier: the short side becomes the tier's size, both sides kept even. */
    private fun outputSize(type: RateQualityType): IntArray {
        val size = currentItem?.rotateWidthHeight ?: intArrayOf(type.size, type.size)
        val shortSide = max(1, min(size[0], size[1]))
        val scale = type.size.toFloat() / shortSide
        val w = (size[0] * scale / 2).roundToInt() * 2
        val h = (size[1] * scale / 2).roundToInt() * 2
        return intArrayOf(max(2, w), max(2, h))
    }

    /** Starts compressing to a new file with the chosen tier and quality. */
    fun prepareCompress() {
        val item = currentItem ?: return
        val type = rateQuality ?: floorType
        cancelled = false
        exportProgress.value = 0
        val output = PathUtil.getCompressVideoPath()
        val size = outputSize(type)
        VideoPlayer.setCallback(compressCallback)
        VideoPlayer.getInstance().compress(
            item.getFinalPath(true), output, size[0], size[1], bitRate(type, currentIndex), durationMs()
        )
    }

    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    fun stopCompress() {
        VideoPlayer.getInstance().stop()
    }

    /** Records the compressed file among the user's works and makes it visible to the gallery. */
    private fun saveWork(path: String) {
        val duration = durationMs()
        viewModelScope.launch(Dispatchers.IO) {
            val video = ProjectVideo().apply {
                this.duration = duration
                createTime = Date()
                updateTime = Date()
                this.path = path
                name = FileUtils2.getFileName(path)
            }
            DatabaseHelper.saveProjectVideo(video)
            FileUtils2.scanMediaFile(getApplication(), path)
        }
    }

    override fun onCleared() {
        VideoPlayer.setCallback(null)
        super.onCleared()
    }
}
