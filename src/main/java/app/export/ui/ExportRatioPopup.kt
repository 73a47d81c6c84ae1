/*
 * Drives the export options popup. Radio groups for resolution, frame rate and bitrate start
 * checked from the constructor arguments and a stored bitrate. Each user change updates its field,
 * persists it to SharedPreferences and redraws the estimated file size. Resolution and frame
 * changes then notify onResolutionChanged and onFrameChanged. The save and cancel buttons forward
 * to onOkClick and onCancelClick. Assigning durationMs also redraws the estimate.
 */
package app.export.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.videoeditor.base.ViewBindingHolder
import com.prisario.videoeditor.databinding.PopExportRatioLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SizeUtil
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

class ExportRatioPopup(
    binding: PopExportRatioLayoutBinding,
    resolution: ResolutionType,
    frameType: FrameType
) : ViewBindingHolder<PopExportRatioLayoutBinding>(binding) {
    /**
     * The initial 0 is stored without running this setter, so the first size text comes from the
     * call at the end of init.
     */
    var durationMs: Long = 0
        set(value) {
            field = value
            updateTotalSize()
        }
    var onOkClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null
    private var frameType: FrameType
    var resolution: ResolutionType
    /**
     * Falls back to 1 when nothing is stored. Per the mapping below, 0 checks low, 1 checks medium
     * and 2 checks high.
     */
    var bitrateType = SharedPreferencesUtil.getInt("sp_bitrate_type", 1)
        private set

    private val highlightSpan: ForegroundColorSpan

    init {
        this.resolution = resolution
        this.frameType = frameType
        // Only these four values pre-check a button. The checks run before the listener is
        // attached below, so the initial selection neither persists nor fires callbacks.
        when (resolution) {
            ResolutionType._480p_ -> {
                binding.radio480.isChecked = true
            }
            ResolutionType._720p_ -> {
                binding.radio720.isChecked = true
            }
            ResolutionType._1080p_ -> {
                binding.radio1080.isChecked = true
            }
            ResolutionType._2k_4k_ -> {
                binding.radio2160.isChecked = true
            }
        }
        binding.rsbResolution.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.radio_480 -> {
                    this.resolution = ResolutionType._480p_
                }
                R.id.radio_720 -> {
                    this.resolution = ResolutionType._720p_
                }
                R.id.radio_1080 -> {
                    this.resolution =  ResolutionType._1080p_
                }
                R.id.radio_2160 -> {
                    this.resolution = ResolutionType._2k_4k_
                }
            }
            // Throws if there is no current project. Resolution is saved per project by appending
            // the project id to the key, while frame type and bitrate use single global keys.
            val currentProject = MediaDataRepository.currentProject!!
            SharedPreferencesUtil.putString("sp_resolution" + currentProject.projectId, this.resolution.name)
            updateTotalSize()
            // The value is saved and the size is refreshed before listeners run, so a listener
            // already sees the stored resolution.
            onResolutionChanged?.invoke(this.resolution)
        }
        when (frameType) {
            FrameType._24F -> {
                binding.fps24.isChecked = true
            }
            FrameType._25F -> {
                binding.fps25.isChecked = true
            }
            FrameType._30F -> {
                binding.fps30.isChecked = true
            }
            FrameType._50 -> {
                binding.fps50.isChecked = true
            }
            FrameType._60 -> {
                binding.fps60.isChecked = true
            }
        }
        when(bitrateType) {
            0 -> {
                binding.bitrateLow.isChecked = true
            }
            1 -> {
                binding.bitrateMedium.isChecked = true
            }
            2 -> {
                binding.bitrateHight.isChecked = true
            }
        }
        binding.rgBitrate.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            bitrateType = when (checkedId) {
                R.id.bitrate_hight -> 2
                R.id.bitrate_low -> 0
                else -> 1
            }
            SharedPreferencesUtil.putInt("sp_bitrate_type", bitrateType)
            updateTotalSize()
        }
        binding.rsbFrame.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.fps24 -> {
                    this.frameType = FrameType._24F
                }
                R.id.fps25 -> {
                    this.frameType = FrameType._25F
                }
                R.id.fps30 -> {
                    this.frameType = FrameType._30F
                }
                R.id.fps50 -> {
                    this.frameType = FrameType._50
                }
                R.id.fps60 -> {
                    this.frameType = FrameType._60
                }
            }
            // The frame type is persisted, the estimate is refreshed and ResourcePaths is updated,
            // all before onFrameChanged runs.
            SharedPreferencesUtil.putString("sp_frame_type", this.frameType.name)
            updateTotalSize()
            ResourcePaths.setFrameType(this.frameType)
            onFrameChanged?.invoke(this.frameType)
        }
        binding.save.setOnClickListener { v: View? ->
            onOkClick?.invoke()
        }
        binding.cancelBtn.setOnClickListener { v: View? -> onCancelClick?.invoke() }
        // This must be assigned before the updateTotalSize call below, which reads it when setting
        // the span.
        highlightSpan = ForegroundColorSpan(
            ResourcesCompat.getColor(
                viewContext.resources,
                R.color.colorPrimary,
                null
            )
        )
        updateTotalSize()
    }

    val viewContext: Context
        get() {
            return binding.root.context
        }

    private fun estimateFileSize(): Float {
        // The estimate grows linearly with durationMs and with the rate that getMatchRate gives
        // for the current resolution, bitrate type and frame type. SizeUtil.divide does the
        // scaling.
        return SizeUtil.divide(resolution.getMatchRate(bitrateType, frameType) * durationMs, 8388608000)
    }

    fun updateTotalSize() {
        val sizeString = estimateFileSize().toString()
        val string = viewContext.getString(R.string.export_total_size, sizeString)
        val stringBuilder = SpannableStringBuilder(string)
        // Colours from three characters before the size number to the end of the string, so the
        // formatted text must end with the number. For example, a 20-character string with a
        // 4-character size colours indexes 13 to 20.
        stringBuilder.setSpan(highlightSpan, string.length - sizeString.length - 3, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvTotalSize.text = stringBuilder
    }
    /**
     * This callback fires only on user changes after it is assigned. Earlier changes are not
     * reported.
     */
    var onFrameChanged: ((FrameType) -> Unit)? = null
    var onResolutionChanged: ((ResolutionType) -> Unit)? = null
}
