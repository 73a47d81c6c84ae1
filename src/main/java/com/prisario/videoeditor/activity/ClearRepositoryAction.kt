/*
 * Discards media held in the shared MediaDataRepository: either a trailing range during a partial
 * edit-mode selection, or everything along with theme settings.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ThemeEditorConfig

internal fun clearRepositoryAction(activity: SelectClipActivity) {
    if (activity.isEditMode() && !SelectClipActivity.isAllSelected(activity)) {
        val repository = MediaDataRepository
        // Removing from high to low keeps the remaining indices stable; with size 10, operated
        // count 2 and start 5, indices 7, 6 and 5 go.
        for (index in (repository.getDataOperate()!!.size - activity.getOperatedCount() - 1) downTo activity.getStartIndex()) {
            repository.remove(index)
        }
        return
    }
    ThemeEditorConfig.reset()
    val repository = MediaDataRepository
    repository.clear()
    repository.clearGooglePhoto()
    repository.clearProjectSaveRatio()
}
