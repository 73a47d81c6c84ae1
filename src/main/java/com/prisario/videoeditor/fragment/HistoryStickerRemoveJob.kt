/*
 * Saves the given record through DatabaseHelper on the caller's context, making the same call as
 * GalleryStickerRemoveJob.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper

internal class HistoryStickerRemoveJob(private val data: StickerGalleryData) {
    suspend fun execute() {
        DatabaseHelper.saveStickerGallery(data)
    }
}
