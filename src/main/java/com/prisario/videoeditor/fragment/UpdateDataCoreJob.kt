package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.FileUtils
import download.DownloadPathHelper
import download.StickerDownloader

// Downloads the preview icon when no valid local copy of it exists.
internal suspend fun MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder.updatePreviewIcon() {
    val pathHelper = DownloadPathHelper()
    // currentSticker must be non-null here, or the !! throws NullPointerException.
    if (!FileUtils.isValidFile(pathHelper.getSavePath(currentSticker!!.previewIcon), 2048L)) {
        StickerDownloader.download(currentSticker!!.previewIcon)
    }
}
