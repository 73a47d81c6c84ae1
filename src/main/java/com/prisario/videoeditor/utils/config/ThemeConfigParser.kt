package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.ThemeDataInfo
import configloader.ConfigParser

/**
 * Accepts the loaded Theme config only when it is a [ThemeDataInfo].
 */
object ThemeConfigParser : ConfigParser<ThemeDataInfo> {
    override fun parse(loaded: Any?): ThemeDataInfo? = loaded as? ThemeDataInfo
}
