package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.InnerborderDataInfo
import configloader.ConfigParser

/**
 * Accepts the loaded InnerborderData config only when it is a [InnerborderDataInfo].
 */
object InnerborderDataConfigParser : ConfigParser<InnerborderDataInfo> {
    override fun parse(loaded: Any?): InnerborderDataInfo? = loaded as? InnerborderDataInfo
}
