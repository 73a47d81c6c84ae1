/*
 * Saves the given sticker record through DatabaseHelper without switching dispatcher, so it runs
 * on whatever context the caller uses.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper

internal class GalleryStickerRemoveJob(private val data: StickerGalleryData) {
    suspend fun execute() {
        DatabaseHelper.saveStickerGallery(data)
    }
}
