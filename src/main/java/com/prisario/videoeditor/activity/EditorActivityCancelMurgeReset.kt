/*
 * After a cancelled murge, closes the loading dialog, resets ResourcePaths and exportDone, and
 * reloads the preview before running the optional callback.
 */
package com.prisario.videoeditor.activity

import resource.ResourcePaths

fun EditorActivity.resetCancelMurge(onDone: (() -> Unit)?) {
        dismissLoadingDialog()
        ResourcePaths.reset()

        exportDone = false
        binding.mediaPreview.resetPreview()
        binding.mediaPreview.refreshPreview()
        // The callback runs last, after the preview has been refreshed; a null callback is
        // skipped.
        onDone?.invoke()
}
