/*
 * Suspends until the view model's current media load job finishes, and returns at once when there
 * is no job.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

suspend fun mediaFolderCoroutine(activity: SelectClipActivity) {
    val loadJob = (activity.viewModel as LoadMediaViewModel).loadJob ?: return
    loadJob.join()
}
