package com.prisario.videoeditor.model

import com.prisario.mediasdk.module.mediacodec.TaskManager
import com.prisario.videoeditor.base.BaseActivity
import java.lang.ref.WeakReference

/**
 * Closes the music screen's loading dialog when a cut task fails or is cancelled. The screen is
 * held weakly, since TaskManager outlives it.
 */
class MediaTaskCallback(activity: BaseActivity) : TaskManager.TaskListener {
    private val activityRef = WeakReference(activity)

    override fun onTaskStart() {
    }

    override fun onTaskEnd(success: Boolean) {
        val activity = activityRef.get() ?: return
        // A successful cut closes the dialog itself when the result has been handed on.
        if (!success && !activity.isDestroyed) {
            activity.dismissLoadingDialog()
        }
    }
}
