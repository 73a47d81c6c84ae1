package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import com.prisario.videoeditor.utils.LogUtils

class CoverFrameCoroutine(
    private val second: Int,
    private val fragment: EditStickerFragment,
    private val bitmap: Bitmap
) {
    /**
     * The total time is set before the cover frame and the kept stickers, whose time ranges are
     * clamped against it.
     */
    suspend fun execute() {
        LogUtils.log("getCoverFrameAndDuration", "second==$second")
        fragment.binding.playPreviewView.setTotalTime(fragment.binding.stickerMediaPreview.totalTime)
        fragment.binding.playPreviewView.setFrameBitmap(second, bitmap)
        fragment.loadStickersFromDoodles()
    }
}
