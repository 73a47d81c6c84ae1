package com.prisario.videoeditor.model

import com.prisario.mediasdk.module.mediacodec.TaskManager
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import java.lang.ref.WeakReference

/**
 * Closes the trim screen's loading dialog when a cut task ends. The screen is held weakly, since
 * TaskManager outlives it.
 */
class TaskProgressListener(activity: EditClipTrimActivity) : TaskManager.TaskListener {
    private val activityRef = WeakReference(activity)

    override fun onTaskStart() {
    }

    override fun onTaskEnd(success: Boolean) {
        val activity = activityRef.get() ?: return
        // A successful cut closes the dialog itself once the result is built.
        if (!success && !activity.isDestroyed) {
            activity.dismissLoadingDialog()
        }
    }
}
