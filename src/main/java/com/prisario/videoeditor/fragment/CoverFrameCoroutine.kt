package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import com.prisario.videoeditor.utils.LogUtils

class CoverFrameCoroutine(
    private val second: Int,
    private val fragment: EditStickerFragment,
    private val bitmap: Bitmap
) {
    /**
     * mediaConfig must be non-null here or this throws. The total time is set before the cover
     * frame and items.
     */
    suspend fun execute() {
        LogUtils.log("getCoverFrameAndDuration", "second==$second")
        fragment.binding.previewView.setTotalTime(fragment.binding.timeline.getTotalTime())
        fragment.binding.previewView.setCoverFrame(bitmap, second)
        fragment.binding.previewView.setPlayItems(fragment.mediaConfig!!.items)
        fragment.loadStickersFor()
    }
}
