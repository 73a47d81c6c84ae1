/*
 * Loads the media entry for one ClipData item by index and discards it with a toast when its size
 * string is "0".
 */
package com.prisario.videoeditor.activity

import android.content.ClipData
import com.prisario.videoeditor.entity.MediaEntity
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

suspend fun SelectClipActivity.ResolveClipItemCoroutine(clipData: ClipData, itemIndex: Int): MediaEntity? {
    var item: MediaEntity? = MediaItemLoader(this@ResolveClipItemCoroutine, clipData.getItemAt(itemIndex).uri).run()
    // Only a size of exactly "0" counts as a missing file; a null result skips the toast.
    if (item != null && item.size == "0") {
        item = null
        ToastUtils.show(this@ResolveClipItemCoroutine, R.string.file_not_exist)
    }
    return item
}
