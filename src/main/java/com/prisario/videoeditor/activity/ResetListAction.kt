/*
 * Returns the clip picker to its empty state: the edit fragment is confirmed, paused and deleted,
 * the selection panels are hidden and the list offset is reset.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.Event.MediaNotifyEvent

internal fun resetListAction(activity: SelectClipActivity, view: View) {
    activity.getEditFragment()!!.onConfirm()
    activity.getEditFragment()!!.onPause()
    activity.getEditFragment()!!.onDelete()
    activity.binding.emptyLayout.setVisibility(View.VISIBLE)
    activity.binding.selectedLayout.setVisibility(View.INVISIBLE)
    activity.binding.selectedActions.setVisibility(View.INVISIBLE)
    SelectClipActivity.setListOffset(activity, 0, 0)
    // Posted, so the adapter is cleared on a later pass of the main loop, after the visibility
    // changes above.
    view.post { resetAdapter(activity) }
}
private fun resetAdapter(activity: SelectClipActivity) {
    SelectClipActivity.getAdapter(activity)!!.clear()
    activity.binding.confirmButton.setEnabled(false)
    activity.mediaNotify(MediaNotifyEvent(true))
}
