/*
 * Returns the trim screen to its empty state. It shows the add-clip tip, hides the clip list and
 * the drag tip, and sets the selected count to zero. It then disables Next and clears the bottom
 * adapter.
 */
package com.prisario.videoeditor.activity.videotrim

import android.view.View
import com.prisario.videoeditor.databinding.ActivityVideoTrimLayoutBinding

class ResetBottomAdapter(private val activity: VideoTrimActivity, private val view: View) {

	fun execute() {
		(activity.binding).addClipTip.visibility = View.VISIBLE
		(activity.binding).recycler.visibility = View.INVISIBLE
		(activity.binding).dragTip.visibility = View.INVISIBLE
		VideoTrimActivity.updateSelectedCountStatic(activity, 0)
		// Clearing the adapter is queued on the view's UI thread and runs after these visibility
		// updates.
		view.post { resetBottomAdapter(activity) }
	}

	private fun resetBottomAdapter(activity: VideoTrimActivity) {
		(activity.binding).buttonNext.isEnabled = false
		VideoTrimActivity.getBottomAdapter(activity)!!.clear()
		VideoTrimActivity.getBottomAdapter(activity)!!.notifyDataSetChanged()
	}
}
