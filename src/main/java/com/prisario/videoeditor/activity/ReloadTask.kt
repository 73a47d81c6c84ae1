/*
 * Only dismisses the activity's loading dialog, on the caller's dispatcher.
 */
package com.prisario.videoeditor.activity

internal class ReloadTask(
    private val activity: SelectClipActivity,
) {
    suspend fun run() {
        activity.dismissLoadingDialog()
    }
}
