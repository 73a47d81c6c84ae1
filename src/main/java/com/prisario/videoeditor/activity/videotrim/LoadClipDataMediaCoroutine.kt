/*
 * Looks up the media entity for one item of a ClipData and rejects it, with a not-found toast,
 * when the lookup reports a zero size or a zero id.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData

import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaDurationUtils

import toast.ToastUtils

import video.maker.photo.music.slideshow.R

/** 查询 [ClipData] 中指定项对应的媒体，文件不存在时提示并返回 null. */
internal class LoadClipDataMediaCoroutine(
    private val activity: VideoTrimActivity,
    private val data: ClipData,
    private val index: Int,
) {
    suspend operator fun invoke(): MediaEntity? {
        // getItemAt throws when index is outside the clip's item count.
        var entity = MediaDurationUtils.queryMediaEntity(activity, data.getItemAt(index).uri)
        if (entity != null) {
            // Size is compared as text, so only the exact string "0" counts as empty.
            entity = if (entity.size == "0" || entity.id == 0) {
                ToastUtils.showToast(activity, R.string.file_not_exist)
                null
            } else {
                MediaSdkUtils.instance.validate()
                entity
            }
        }
        return entity
    }
}
