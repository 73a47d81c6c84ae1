package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.StickerGifEntity
import configloader.ConfigParser

/**
 * Keeps the sticker groups of the loaded sticker config that have a key; anything else is not a
 * usable sticker list.
 */
object StickerConfigParser : ConfigParser<List<Any>> {
    override fun parse(loaded: Any?): List<Any>? {
        val list = loaded as? List<*> ?: return null
        return list.filterIsInstance<StickerGifEntity>().filter { it.key != null }
    }
}
