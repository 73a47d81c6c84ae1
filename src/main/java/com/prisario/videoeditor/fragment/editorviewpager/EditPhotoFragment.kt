package com.prisario.videoeditor.fragment.editorviewpager

import android.annotation.SuppressLint
import android.content.Intent
import com.prisario.mediasdk.common.utils.MediaSizeUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.DensityUtil
import com.prisario.videoeditor.utils.FileUtils2
import config.AppConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class EditPhotoFragment {

    class ImageDurationPop {
        fun dismiss() {
        }
    }

    private class DismissReference(private val receiver: ImageDurationPop) : () -> Unit {
        override fun invoke() {
            receiver.dismiss()
        }
    }

    /**
     * 进入裁剪
     */
    @SuppressLint("LongLogTag")
    private suspend fun editClipTrimCoroutine(dataList: MutableList<MediaItem>) {
        val position = adapter.currentPosition
        val curItem = dataList[position] as VideoMediaItem
        val intent = Intent(requireContext(), EditClipTrimActivity::class.java)
        (requireActivity() as BaseActivity).showLoadingDialog("")
        val sizes = originSizeCoroutine(curItem)
        (requireActivity() as BaseActivity).dismissLoadingDialog()
        when {
            (sizes[0] == curItem.width && sizes[1] == curItem.height) -> {
                val item = dataList[adapter.currentPosition]
                var startDuration = 0
                var endDuration = item.videoOriginDuration.toInt()
                item.videoCutInterval?.let {
                    startDuration = it.startDuration
                    endDuration = it.endDuration
                }
                intent.putExtra("edit_clip_video_trim_start", startDuration)
                intent.putExtra("edit_clip_video_trim_end", endDuration)
                intent.putExtra("", item.videoCutInterval?.isModeCut ?: false)
            }
            else -> {
                intent.putExtra("show_origin_item", false)
            }
        }
        intent.putExtra("edit_clip_video_trim_path_id", dataList[adapter.currentPosition].equalId)
        startActivityForResult(intent, 8)
    }

    private suspend fun originSizeCoroutine(curItem: VideoMediaItem): IntArray {
        return withContext(Dispatchers.IO) {
            MediaSizeUtils.size(curItem.getFinalPath(true))
        }
    }

    /**
     * 添加媒体
     **/
    @SuppressLint("LongLogTag")
    private suspend fun addMediaCoroutine(mediaEntity: MediaEntity) {
        suspendCoroutine<Unit> {
            MediaDataRepository.addMediaItemWhole(mediaEntity, true) { _ -> it.resume(Unit) }
        }
        if (MediaDataRepository.dataOperate.size - 2 != adapter.currentPosition) {
            for (i in MediaDataRepository.dataOperate.size - 1 downTo adapter.currentPosition + 2) {
                MediaDataRepository.swapAdjoinOperate(i, i - 1)
            }
        }
    }

    private suspend fun cropResultCoroutine(data: Intent?) {
        val imageCropFilePath = data?.getStringExtra("CROP_PATH")
        val folderPath = AppConfig.getInstance().getSaveFolderPath()
        val folder = File(folderPath)
        if (!folder.exists())
            folder.mkdirs()
        val imageName = imageCropFilePath?.split('/')?.lastOrNull()?.split('.')?.firstOrNull()
        val imageCropCompleteFilePath = StringBuilder().apply {
            append(folderPath)
            append("/")
            append(imageName)
            append(if (AppConfig.getInstance().getImageFormat() == 1) ".png" else ".jpg")
        }.toString()
        FileUtils2.copyFile(imageCropFilePath, imageCropCompleteFilePath)
        dataList[adapter.currentPosition].cropPath = imageCropCompleteFilePath
        cropPreTreamentCoroutine()
        notifyItemChangedCoroutine()
    }

    private suspend fun cropPreTreamentCoroutine() {
        withContext(Dispatchers.Main) {
            MediaDataRepository.cropPreTreament(adapter.currentPosition)
        }
    }

    private suspend fun notifyItemChangedCoroutine() {
        withContext(Dispatchers.Main) {
            adapter.notifyItemChanged(adapter.currentPosition)
        }
    }

    private suspend fun updateOriginTrimCoroutine(dataList: MutableList<MediaItem>) {
        MediaDataRepository.updateOriginTrimVideo(dataList[adapter.currentPosition])
    }

    private suspend fun applyMediaEntityCoroutine(editStickerPosition: Int, it: MediaEntity) {
        DensityUtil.applyMediaEntity(MediaDataRepository, editStickerPosition, it)
    }
}
