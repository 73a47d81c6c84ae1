/*
 * Makes the project at the given position in the stored project list the current one, marks the
 * repository as local multi-edit, and restores or defaults its background setting. It then runs
 * the shared local-to-current conversion.
 */
package com.prisario.videoeditor.entity

import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.local2CurrentIndex(index: Int, loadDBSuccess: MediaDataRepository.LoadDBSuccess?) {
    synchronized(this) {
        // No bounds check is made, so an index outside the list returned by getProjects throws.
        MediaDataRepository.currentProject = DatabaseHelper.getProjects()[index]
        MediaDataRepository.local = true
        MediaDataRepository.localMultiEdit = true
        MediaDataRepository.currentBackgroundInfo =
            SharedPreferencesUtil.getObject("edit_background" + MediaDataRepository.projectID, SpBgInfo::class.java) as SpBgInfo?
        if (MediaDataRepository.currentBackgroundInfo == null) {
            // When nothing is saved for this key, a new SpBgInfo with backgrondType 1 is used.
            MediaDataRepository.currentBackgroundInfo = SpBgInfo()
            MediaDataRepository.currentBackgroundInfo!!.backgrondType = 1
        }
        MediaDataRepository.local2Current(loadDBSuccess)
        MediaDataRepository.preTrementInfo()
    }
}
