package com.prisario.videoeditor.model

import com.prisario.videoeditor.entity.StickerGifEntity

/**
 * The sticker groups of the downloaded sticker catalogue (sticker.json), kept in memory. The
 * download helper replaces them each time the catalogue loads; the sticker picker and the sticker
 * shop read them.
 */
object StickerGifRepository {

    @Volatile
    private var stickers: List<StickerGifEntity> = emptyList()

    /** Replaces the groups with the entries of a freshly loaded catalogue. */
    @JvmStatic
    fun updateData(list: List<*>?) {
        stickers = list?.filterIsInstance<StickerGifEntity>() ?: emptyList()
    }

    /** All sticker groups, in catalogue order. */
    @JvmStatic
    fun getStickerGifs(): List<StickerGifEntity> = stickers

    @JvmStatic
    fun getStickers(): List<StickerGifEntity> = stickers

    @JvmStatic
    fun getStickerGroups(): List<StickerGifEntity> = stickers
}
