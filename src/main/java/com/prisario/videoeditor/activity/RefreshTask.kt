/*
 * Only dismisses the activity's loading dialog; nothing else runs.
 */
package com.prisario.videoeditor.activity

internal class RefreshTask(
    private val activity: SelectClipActivity,
) {
    suspend fun run() {
        activity.dismissLoadingDialog()
    }
}
