/*
 * Switches the repository to a given project, or to the first stored one, after a bounded wait for
 * download data. It sets the local flags, restores or defaults the background, and runs the shared
 * conversion. Opening and ending credit animations then load in the background.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import org.libpag.PAGFile
import resource.ResourcePaths
import theme.download.DownloadDataHelper

internal suspend fun CoroutineScope.local2CurrentProject(project: Project, loadDBSuccess: MediaDataRepository.LoadDBSuccess?) {
    MediaDataRepository.hasEdit = true


    // 等待第一次发射或超时（返回 null）

    withTimeoutOrNull(5000) {
        DownloadDataHelper.getCombinedFlow.first()
    }


    // Locks on the receiver scope; the suspending wait comes before this block because a
    // suspension point inside it would not compile.
    synchronized(this) {
        MediaDataRepository.currentProject = project
        if (MediaDataRepository.currentProject == null) {
            val projects = DatabaseHelper.getProjects()
            if (StringUtils.isEmpty(projects)) {
                // With no stored projects, this returns with currentProject null and the flags and
                // background unchanged.
                return@synchronized
            }
            MediaDataRepository.currentProject = projects[0]
        }
        MediaDataRepository.local = true
        MediaDataRepository.localMultiEdit = true
        MediaDataRepository.currentBackgroundInfo =
            SharedPreferencesUtil.getObject("edit_background" + MediaDataRepository.projectID, SpBgInfo::class.java) as SpBgInfo?
        if (MediaDataRepository.currentBackgroundInfo == null) {
            MediaDataRepository.currentBackgroundInfo = SpBgInfo()
            MediaDataRepository.currentBackgroundInfo!!.backgrondType = 1
        }
        MediaDataRepository.local2Current(loadDBSuccess)
        MediaDataRepository.preTrementInfo()

        val mOpenCreditsType = ResourcePaths.instance.mOpenCreditsType
        if (mOpenCreditsType != null) {
            // This is launched outside the caller's scope, so the function returns before
            // openCredit and endCredit are set; the credit type is read again on the IO thread.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val openCredit = ResourcePaths.instance.mOpenCreditsType
                    if (openCredit != null) {
                        MediaDataRepository.openCredit = MediaItemOpenCredit(PAGFile.Load(openCredit.openSavePath), openCredit.openDuration)
                        MediaDataRepository.endCredit = MediaItemOpenCredit(PAGFile.Load(openCredit.endSavePath), openCredit.endDuration)
                    }
                    Unit
                }
            }

        }

    }
}
