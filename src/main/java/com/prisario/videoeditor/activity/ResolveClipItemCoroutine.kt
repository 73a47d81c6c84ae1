package com.prisario.videoeditor.activity

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaDurationUtils
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

suspend fun SelectClipActivity.ResolveClipItemCoroutine(clipData: ClipData, itemIndex: Int): MediaEntity? {
    var item =
        MediaDurationUtils.getMediaEntity(this@ResolveClipItemCoroutine, clipData.getItemAt(itemIndex).uri)
    // A size of "0" counts as missing: the user gets a toast and null is returned.
    if (item != null && item.size == "0") {
        item = null
        ToastUtils.show(this@ResolveClipItemCoroutine, R.string.file_not_exist)
    }
    return item
}
