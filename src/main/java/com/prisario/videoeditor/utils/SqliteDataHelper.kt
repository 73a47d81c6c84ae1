/*
 * Copies a project draft under a fresh project id, including its database row, its media, audio
 * and doodle records with their matrix and duration-interval rows, its folder on disk and its
 * sticker lists in shared preferences. It also deletes projects whose create time is later than a
 * stored cutoff. copyProject does the copying as a suspend function. copyProjectInScope runs it on
 * the IO dispatcher and passes the result to a callback on the main thread. Database access goes
 * through the application's DAO session.
 */
package com.prisario.videoeditor.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.prisario.mediasdk.common.utils.FileUtils
import xm.ListUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.ProjectDao
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.TextStickerItemInfo
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SqliteDataHelper {
    suspend fun copyProject(source: Project): Project? {
        val newProject: Project
        try {
            // If cloning fails, null is returned before anything is written to disk, the database
            // or preferences.
            newProject = source.clone() as Project
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            return null
        }
        // The new id has to be assigned before the folder copy and the coverPath rewrite, because
        // both use newProject.projectId.
        newProject.randomProjectId()
        newProject.updateTime = Date()
        newProject.createTime = Date()
        newProject.copyId = source.copyId
        newProject.projectName = PathUtil.getCopyName(source.projectName, source.copyId)
        try {
            // A failed folder copy is only logged and the copy goes on, so the new project can end
            // up with database rows but no files.
            FileUtils.copyFolder("${PathUtil.prisarioDir}${source.projectId}",
                    "${PathUtil.prisarioDir}${newProject.projectId}", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Every occurrence of the old id in the path is replaced; for example, with ids abc and
        // xyz, ".../abc/cover.jpg" becomes ".../xyz/cover.jpg".
        newProject.coverPath = source.coverPath.replace(source.projectId, newProject.projectId)
        //复制media
        val daoSession = MyApplication.instance.getDaoSession()!!
        val mediaItemDataDao = daoSession.mediaItemDataDao
        val mediaItemlist = mediaItemDataDao.queryBuilder().where(MediaItemDataDao.Properties.ProjectId.eq(source.projectId)).list()
        for (mediaItemData in mediaItemlist) {
            // The session is attached to both the original and the clone before the relation is
            // read and the clone is inserted.
            mediaItemData.`__setDaoSession`(daoSession)
            val copyMediaItemData = mediaItemData.clone()
            copyMediaItemData.`__setDaoSession`(daoSession)
            // The matrix is read from the original row, before the clone gets its new ids.
            val copyMatrixData = mediaItemData.getMediaMatrix()
            copyMediaItemData.setProjectId(newProject.getProjectId())
            // The new media id is set before the insert, because the matrix copy below uses it as
            // parentid to link to this clone.
            copyMediaItemData.setMediaId(MediaItemData.createMeidaId())
            //插入数据库
            mediaItemDataDao.insert(copyMediaItemData)
            if (copyMatrixData != null) {
                val model = copyMatrixData.clone()
                model.projectId = newProject.projectId
                model.parentid = copyMediaItemData.getMediaId()
                //插入
                daoSession.mediaMatrixDataDao.insert(model)
            }
        }
        //复制Audio
        val audioMediaItemDataDao = MyApplication.instance.getDaoSession()!!.audioMediaItemDataDao
        val audioMediaItemList = audioMediaItemDataDao.queryBuilder().where(AudioMediaItemDataDao.Properties.ProjectId.eq(source.projectId)).list()
        for (audioMediaItem in audioMediaItemList) {
            audioMediaItem.`__setDaoSession`(daoSession)
            // The duration interval is read from the original audio item before the clone gets a
            // new audioId.
            val durationIntervalData = audioMediaItem.durationInterval
            val copyAudioMediaItem = audioMediaItem.clone()
            copyAudioMediaItem.`__setDaoSession`(daoSession)
            copyAudioMediaItem.audioId = AudioMediaItemData.audioIdCreate()
            copyAudioMediaItem.projectId = newProject.projectId
            //插入
            audioMediaItemDataDao.insert(copyAudioMediaItem)
            if (durationIntervalData != null) {

                val model = durationIntervalData.clone()
                model.projectId = newProject.projectId
                // parentId links the copied interval to the new audio id instead of the source's.
                model.parentId = copyAudioMediaItem.audioId
                //插入

                MyApplication.instance.getDaoSession()!!.durationIntervalDataDao.insert(model)
            }
        }
        //复制Doodle
        val doodleItemDataDao = MyApplication.instance.getDaoSession()!!.doodleItemDataDao
        val doodleItemDataList = doodleItemDataDao.queryBuilder().where(DoodleItemDataDao.Properties.ProjectId.eq(source.projectId)).list()

        for (doodleItemData in doodleItemDataList) {
            doodleItemData.`__setDaoSession`(daoSession)
            val durationIntervalData = doodleItemData.durationInterval
            val copyDoodleItemData = doodleItemData.clone()
            copyDoodleItemData.`__setDaoSession`(daoSession)
            // The doodle copy works the same way as the audio copy: it gets a new doodleId, and
            // that id becomes parentId on the copied interval.
            copyDoodleItemData.doodleId = DoodleItemData.doodleIdCreate()
            copyDoodleItemData.projectId = newProject.projectId
            //插入数据库
            doodleItemDataDao.insert(copyDoodleItemData)
            if (durationIntervalData != null) {

                val model = durationIntervalData.clone()
                model.projectId = newProject.projectId
                model.parentId = copyDoodleItemData.doodleId
                //插入
                MyApplication.instance.getDaoSession()!!.durationIntervalDataDao.insert(model)
            }
        }
        //复制贴图
        val scope = CoroutineScope(coroutineContext)
        val copyTextJob = scope.async {
            val list: List<TextStickerItemInfo> = SharedPreferencesUtil.getDataList("save_local_text_doodle${source.projectId}", TextStickerItemInfo::class.java)
            if (!ListUtils.isEmpty(list)) {
                SharedPreferencesUtil.setDataList("save_local_text_doodle${newProject.projectId}", list)
            }
        }
        val copyBitmapJob = scope.async {
            val list: List<BitmapStickerItemInfo> = SharedPreferencesUtil.getDataList("save_local_bitmap_doodle${source.projectId}", BitmapStickerItemInfo::class.java)
            if (!ListUtils.isEmpty(list)) {
                SharedPreferencesUtil.setDataList("save_local_bitmap_doodle${newProject.projectId}", list)
            }
        }
        // Both sticker copies are awaited before the project row is inserted.
        copyTextJob.await()
        copyBitmapJob.await()
        //复制Project
        MyApplication.instance.getDaoSession()!!.projectDao.insert(newProject)
        return newProject
    }

    /**
     * 协程中复制
     */
    fun copyProjectInScope(source: Project, lifecycle: Lifecycle? = null, callback: ((newProject: Project?) -> Unit)?) {
        // With a lifecycle, its coroutineScope is used, and if that scope is cancelled before the
        // copy finishes, the callback is not invoked; without one, GlobalScope runs the copy.
        val scope: CoroutineScope = lifecycle?.coroutineScope ?: GlobalScope
        scope.launch(Dispatchers.IO) {
            val cp = copyProject(source)
            withContext(Dispatchers.Main) {
                // The callback runs on the main thread and receives null when cloning failed.
                callback?.invoke(cp)
            }
        }
    }

    suspend fun deleteDisableDraft() {
        // Returns without doing anything when the application, its session or the project DAO is
        // not available.
        if (!MyApplication.isInitialized())
            return
        val daoSession = MyApplication.instance.getDaoSession() ?: return
        val projectDao = daoSession.projectDao ?: return
        val laseTodayLong = SharedPreferencesUtil.getDisableDraftTimeSuspend()
        val list: List<Project?>? = projectDao
                .queryBuilder()
                .where(ProjectDao.Properties.CreateTime.gt(laseTodayLong))
                .build()
                .list()
        if (list != null && !list.isEmpty()) {
            for (data in list) {
                // Null entries are skipped, and each remaining project is removed through
                // MediaDataRepository.deleteProject.
                if (data != null) {
                    MediaDataRepository.deleteProject(data)
                }
            }
        }
    }
}
