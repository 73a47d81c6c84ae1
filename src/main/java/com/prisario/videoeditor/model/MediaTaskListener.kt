package com.prisario.videoeditor.model

import com.prisario.mediasdk.module.mediacodec.MediaEditManager
import com.prisario.videoeditor.activity.CropVideoActivity
import java.lang.ref.WeakReference

/**
 * Closes the crop screen's progress UI (loading dialog or export popup) when a crop task fails
 * or is cancelled. The screen is held weakly, since MediaEditManager outlives it.
 */
class MediaTaskListener(activity: CropVideoActivity) : MediaEditManager.TaskListener {
    private val activityRef = WeakReference(activity)

    override fun onTaskStart() {
    }

    override fun onTaskEnd(success: Boolean) {
        val activity = activityRef.get() ?: return
        if (success || activity.isDestroyed) return
        activity.dismissLoadingDialog()
        activity.getExportPop()?.dismiss()
    }
}
