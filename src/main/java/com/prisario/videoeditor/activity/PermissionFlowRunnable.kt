/*
 * Cancels the current edit action, reruns any pending permission request on the root view with a
 * refresh runnable, then clears the pending permissions whether or not any were present.
 */
package com.prisario.videoeditor.activity

class PermissionFlowRunnable(
    private val activity: SelectClipActivity
) : Runnable {

    override fun run() {
        activity.editActionListener()?.onCancel()
        activity.getPendingPermissions()?.let {
            activity.runWithPermissions(getRootView(activity), it, ClipFragmentRefreshRunnable(activity))
        }
        activity.setPendingPermissions(null)
    }
}
