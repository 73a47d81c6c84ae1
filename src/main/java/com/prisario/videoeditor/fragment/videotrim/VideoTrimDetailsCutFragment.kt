/*
 * Keeps the part of a clip chosen for removal as leftCut..rightCut within 0..totalTime, and
 * mirrors it on a range view and a time label. The owner calls setPreviewView and initRange, then
 * may call setCutRange, and reads the result back with the two getters. Range drags pause the
 * preview, seek it to the handle being moved and update the cut; thumbnails come from the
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
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel

/**
 * The "cut" page of the trim screen: two handles mark the part of the clip to remove. Moving a
 * handle pauses the preview on that handle's frame. Times are milliseconds.
 */
class VideoTrimDetailsCutFragment : Fragment() {

    private var previewView: MediaPreviewView? = null
    private var rangeView: VideoTrimRangeView? = null
    private var timeText: TextView? = null

    /**
     * The cut values live in the fragment, not the view, so they survive the view being destroyed
     * and are shown again by applyRange in onCreateView.
     */
    private var leftCut = 0
    private var rightCut = 0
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

    /**
     * Timeline from start to total. Until a cut range is set, the middle third of it is marked
     * for removal.
     */
    fun initRange(start: Int, total: Int) {
        // A negative total becomes 0, which collapses the cut range to 0..0.
        totalTime = maxOf(0, total)
        val from = start.coerceIn(0, totalTime)
        // Example: start 0, total 9000 gives third 3000 and a cut of 3000..6000; start 3000 gives
        // third 2000 and a cut of 5000..7000.
        val third = (totalTime - from) / 3
        leftCut = from + third
        rightCut = totalTime - third
        applyRange()
    }

    /** Marks left..right for removal. */
    fun setCutRange(left: Int, right: Int) {
        leftCut = left.coerceIn(0, totalTime)
        // The right edge never falls before the left one: left 5000 with right 2000 becomes
        // 5000..5000.
        rightCut = right.coerceIn(leftCut, totalTime)
        applyRange()
    }

    /** Start of the removed part. */
    fun getLeftCutMaxRange(): Long = leftCut.toLong()

    /** End of the removed part. */
    fun getRightCutMinRange(): Long = rightCut.toLong()

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun isPlaying(): Boolean = playing

    fun updateProgress(position: Int) {
        progress = position
        rangeView?.setProgress(position)
    }

    private fun applyRange() {
        rangeView?.setRange(leftCut, rightCut, totalTime)
        showTimes()
    }

    private fun showTimes() {
        // The kept length is the total minus the cut, for example 9000 - (6000 - 3000) = 6000.
        val kept = totalTime - (rightCut - leftCut)
        timeText?.text = TimeFormatUtil.formatMs(leftCut.toFloat()) + " - " +
            TimeFormatUtil.formatMs(rightCut.toFloat()) + "  /  " + TimeFormatUtil.formatMs(kept.toFloat())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val range = VideoTrimRangeView(requireContext())
        val root = range.inPanel()
        timeText = root.getChildAt(0) as TextView
        rangeView = range
        range.cutMode = true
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
                if (left) leftCut = time else rightCut = time
                // The preview jumps to the handle's frame so the user sees where the edge falls.
                previewView?.seekTo(time)
                showTimes()
            }

            // The range view's final values replace both edges, even those set during the move.
            override fun onDragEnd(start: Int, end: Int) {
                leftCut = start
                rightCut = end
                showTimes()
            }
        }
        applyRange()
        // This restores a position reported while the view did not exist.
        if (progress >= 0) range.setProgress(progress)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this page and the trim page share one thumbnail set.
        ViewModelProvider(requireActivity())[VideoTrimDetailsViewModel::class.java]
            .thumbnails.observe(viewLifecycleOwner) { rangeView?.setThumbnails(it) }
    }

    /**
     * Only view references are dropped; the preview and the cut values are kept for the next view.
     */
    override fun onDestroyView() {
        rangeView = null
        timeText = null
        super.onDestroyView()
    }
}
