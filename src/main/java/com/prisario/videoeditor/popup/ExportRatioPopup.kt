/*
 * A full-width bottom sheet for export settings. Tapping a resolution button saves that resolution
 * under the current project's id and passes it to the selection callback. A dial picks the frame
 * type, saves it, and rewrites the frame label and the four size estimates. frameType must be set
 * before the dialog is created, since onCreate reads it with !!. updateSizeLabels only works once
 * onCreate has set binding.
 */
package com.prisario.videoeditor.popup

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.videoeditor.databinding.ExportRatioPopupBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.CoroutineNames
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SizeUtil
import com.prisario.videoeditor.view.seekbar.DialSeekbar
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

class ExportRatioPopup(context: Context) : BottomSheetDialog(context) {

    var frameType: FrameType? = null
    private var duration: Long = 0
    private var onResolutionSelected: ((ResolutionType) -> Unit)? = null
    lateinit var binding: ExportRatioPopupBinding
        private set

    // Estimated export size in MB for the given resolution, shown as "~xMB"
    private fun estimateSize(type: ResolutionType): Float =
        SizeUtil.divide(type.getMatchRate(1, frameType) * duration, 8192000000L)

    fun updateSizeLabels() {
        binding.ratioLabel2.text = "~" + estimateSize(ResolutionType._1080p_) + "MB"
        binding.ratioLabel5.text = "~" + estimateSize(ResolutionType._720p_) + "MB"
        binding.ratioLabel4.text = "~" + estimateSize(ResolutionType._480p_) + "MB"
        binding.ratioLabel3.text = "~" + estimateSize(ResolutionType._2k_4k_) + "MB"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExportRatioPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val window = window!!
        val attrs = window.attributes
        // -1 is MATCH_PARENT, so the sheet spans the full window width.
        attrs.width = -1
        window.attributes = attrs

        val popup = this
        val resolutionClick = View.OnClickListener { view ->
            val type = when (view.id) {
                R.id.btn_1080 -> ResolutionType._1080p_
                R.id.btn_2k -> ResolutionType._2k_4k_
                R.id.btn_480 -> ResolutionType._480p_
                R.id.btn_720 -> ResolutionType._720p_
                else -> throw IllegalStateException()
            }
            // Throws if no project is open. The key includes the project id, so each project keeps
            // its own resolution, unlike the single frame type key used below.
            val projectId = MediaDataRepository.currentProject!!.projectId
            SharedPreferencesUtil.putString("sp_resolution" + projectId, type.name)
            popup.onResolutionSelected?.invoke(type)
        }
        val resolutionIcons = listOf(
            binding.ratioIcon1,
            binding.ratioIcon4,
            binding.ratioIcon3,
            binding.ratioIcon2
        )
        for (icon in resolutionIcons) {
            icon.setOnClickListener(resolutionClick)
        }
        binding.ratioIcon5.setOnClickListener { view ->
            val dialView = popup.binding.rsbFrame
            // Each tap shows or hides the dial, and negating scaleY flips the arrow icon
            // vertically so it points the other way.
            CoroutineNames.toggleVisibility(dialView)
            with(popup.binding.ratioIcon6) {
                scaleY = scaleY * -1f
            }
        }

        val resources = context.resources
        binding.rsbFrame.setTitles(resources.getStringArray(R.array.export_frame))
        // Places the dial at the current frame type by its enum ordinal; throws if frameType was
        // not set before onCreate.
        binding.rsbFrame.setSelectedIndex(frameType!!.ordinal)
        binding.rsbFrame.setOnSeekBarChangeListener(object : DialSeekbar.OnDialChangeListener {
            override fun onSelected(seekBar: SeekBar, position: Int) {
                // Maps the dial position back to a frame type, then saves it, refreshes the labels
                // and passes it to ResourcePaths so later work uses the new frame type.
                frameType = FrameType.getFameType(position)
                val selectedFrameType = frameType!!
                SharedPreferencesUtil.putString("sp_frame_type", selectedFrameType.name)
                binding.ratioLabel1.text = context.getString(R.string.export_frame) +
                    ": " + frameType!!.frame + "F"
                updateSizeLabels()
                ResourcePaths.setFrameType(frameType)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
        })
        // Fills the frame label and size estimates once on open, because the listener only runs on
        // later dial changes.
        binding.ratioLabel1.text = context.getString(R.string.export_frame) + ": " + frameType!!.frame + "F"
        updateSizeLabels()
    }
}
