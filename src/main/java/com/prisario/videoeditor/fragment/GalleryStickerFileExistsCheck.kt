/*
 * Checks on the IO dispatcher whether a file exists at the sticker's path, so callers can test it
 * without blocking their own thread.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.mediasdk.common.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalleryStickerFileExistsCheck(private val data: StickerGalleryData) {
    suspend fun check(): Boolean = withContext(Dispatchers.IO) {
        FileUtils.exists(data.path)
    }
}
