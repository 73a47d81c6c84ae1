/*
 * Returns the sticker records DatabaseHelper gives for the flag false, on the calling thread,
 * where the gallery loader passes true.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper

internal class HistoryStickerLoadAll {
    fun load(): List<StickerGalleryData> = DatabaseHelper.getStickerGalleries(false)
}
