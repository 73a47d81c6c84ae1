/*
 * Writes the given sticker gallery record to the database unchanged.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper

class ViewCreatedGallerySaveTask(private val data: StickerGalleryData) {
    fun run() {
        DatabaseHelper.saveStickerGallery(data)
    }
}
