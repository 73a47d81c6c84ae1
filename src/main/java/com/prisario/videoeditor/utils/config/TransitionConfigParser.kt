package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.TransitionDataInfo
import configloader.ConfigParser

/**
 * Accepts the loaded Transition config only when it is a [TransitionDataInfo].
 */
object TransitionConfigParser : ConfigParser<TransitionDataInfo> {
    override fun parse(loaded: Any?): TransitionDataInfo? = loaded as? TransitionDataInfo
}
