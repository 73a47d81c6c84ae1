/*
 * Keeps the part of a clip to retain as minTrim..maxTrim within 0..totalTime, and mirrors it on a
 * range view and a time label. The owner calls setPreviewView and initRange, then may call
 * setTrimRange, and reads the result back with the two getters. Range drags pause the preview and
 * seek it to the moved handle; the end of a drag posts a TrimChangeEvent. Thumbnails come from the
 * activity-scoped view model.
 */
package com.prisario.videoeditor.fragment.videotrim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.PlayButtonEvent
import com.prisario.videoeditor.Event.TrimChangeEvent
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel

/**
 * The "trim" page of the trim screen: two handles choose the part of the clip to keep. Moving a
 * handle pauses the preview on that handle's frame; when the drag ends, the next play starts at
 * the new trim start. Times are milliseconds.
 */
class VideoTrimDetailsTrimFragment : Fragment() {

    private var previewView: MediaPreviewView? = null
    private var rangeView: VideoTrimRangeView? = null
    private var timeText: TextView? = null

    /**
     * The trim values live in the fragment, so they survive the view being destroyed and are shown
     * again by applyRange in onCreateView.
     */
    private var minTrim = 0
    private var maxTrim = 0
    private var totalTime = 0
    /**
     * A flag for the owner only: it is cleared when a drag starts and otherwise set from outside.
     */
    private var playing = false
    /**
     * -1 means no position has been reported yet; otherwise onCreateView restores it onto a new
     * range view.
     */
    private var progress = -1

    fun setPreviewView(previewView: MediaPreviewView) {
        this.previewView = previewView
    }

    /** Clip length total with the kept part start..end. */
    fun initRange(start: Int, end: Int, total: Int) {
        totalTime = maxOf(0, total)
        minTrim = start.coerceIn(0, totalTime)
        // An end of 0 or less means the clip's end: start 2000, end 0, total 10000 gives
        // 2000..10000, and end 1000 becomes 2000.
        maxTrim = (if (end <= 0) totalTime else end).coerceIn(minTrim, totalTime)
        applyRange()
    }

    fun setTrimRange(start: Int, end: Int) {
        minTrim = start.coerceIn(0, totalTime)
        // The end is pulled up to the start if it falls before it, so the kept length is never
        // negative.
        maxTrim = end.coerceIn(minTrim, totalTime)
        applyRange()
    }

    fun getMinTrimRange(): Long = minTrim.toLong()

    fun getMaxTrimRange(): Long = maxTrim.toLong()

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun isPlaying(): Boolean = playing

    fun updateProgress(position: Int) {
        progress = position
        rangeView?.setProgress(position)
    }

    private fun applyRange() {
        rangeView?.setRange(minTrim, maxTrim, totalTime)
        showTimes()
    }

    private fun showTimes() {
        // Shown as start / kept length / end, for example 2000, 6000 and 8000 for a kept range of
        // 2000..8000.
        timeText?.text = TimeFormatUtil.formatMs(minTrim.toFloat()) + "  /  " +
            TimeFormatUtil.formatMs((maxTrim - minTrim).toFloat()) + "  /  " +
            TimeFormatUtil.formatMs(maxTrim.toFloat())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val range = VideoTrimRangeView(requireContext())
        val root = range.inPanel()
        timeText = root.getChildAt(0) as TextView
        rangeView = range
        range.cutMode = false
        range.listener = object : VideoTrimRangeView.Listener {
            override fun onDragStart() {
                val preview = previewView
                if (preview != null && preview.isPlaying()) {
                    preview.pause()
                }
                playing = false
                AppBus.getInstance().post(PlayButtonEvent(true))
            }

            override fun onHandleMoved(left: Boolean, time: Int) {
                // The time is taken as the range view reports it, with no clamping here.
                if (left) minTrim = time else maxTrim = time
                previewView?.seekTo(time)
                showTimes()
            }

            override fun onDragEnd(start: Int, end: Int) {
                minTrim = start
                maxTrim = end
                showTimes()
                // Posted only when a drag ends, not on each handle move.
                AppBus.getInstance().post(TrimChangeEvent(true))
            }
        }
        applyRange()
        // This restores a position reported while the view did not exist.
        if (progress >= 0) range.setProgress(progress)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this page and the cut page share one thumbnail set.
        ViewModelProvider(requireActivity())[VideoTrimDetailsViewModel::class.java]
            .thumbnails.observe(viewLifecycleOwner) { rangeView?.setThumbnails(it) }
    }

    /**
     * Only view references are dropped; the preview and the trim values are kept for the next
     * view.
     */
    override fun onDestroyView() {
        rangeView = null
        timeText = null
        super.onDestroyView()
    }
}
