package com.prisario.videoeditor.utils

/**
 * The preference that remembers which sticker type (picker tab) was selected last; SetStickerTypeAction
 * writes it.
 */
object StickerStoreUtil {
    const val KEY_STICKER_TYPE = "key_select_sticker_type"
}
