package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.MusicEntity
import configloader.ConfigParser

/**
 * Keeps the music types of the loaded music config that hold music entries, in file order.
 */
object MusicCommonConfigParser : ConfigParser<LinkedHashMap<String, Any>> {
    override fun parse(loaded: Any?): LinkedHashMap<String, Any>? {
        val map = loaded as? Map<*, *> ?: return null
        val result = LinkedHashMap<String, Any>()
        for ((key, value) in map) {
            val list = (value as? List<*>)?.filterIsInstance<MusicEntity>() ?: continue
            if (key is String) result[key] = list
        }
        return result
    }
}
