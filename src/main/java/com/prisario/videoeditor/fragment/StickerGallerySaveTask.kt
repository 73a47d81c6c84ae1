/*
 * Writes one sticker gallery record to the database, built from the given path and the current
 * time.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper
import java.util.Date

class StickerGallerySaveTask(private val path: String) {
    fun run() {
        DatabaseHelper.saveStickerGallery(StickerGalleryData(path, true, 0, false, Date()))
    }
}
