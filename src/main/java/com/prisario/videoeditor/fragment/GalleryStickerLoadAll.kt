/*
 * Returns the sticker records DatabaseHelper gives for the flag true, synchronously on the calling
 * thread.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper

internal class GalleryStickerLoadAll {
    fun load(): List<StickerGalleryData> = DatabaseHelper.getStickerGalleries(true)
}
