/*
 * Applies the chosen media list to the activity on the IO dispatcher, suspending the caller until
 * it finishes.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun okSelectionAction(activity: SelectClipActivity, data: List<MediaEntity>) {
    withContext(Dispatchers.IO) {
        SelectClipActivity.applySelection(activity, data)
    }
}
