package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.entity.ParticleDataInfo
import configloader.ConfigParser

/**
 * Accepts the loaded Particle config only when it is a [ParticleDataInfo].
 */
object ParticleConfigParser : ConfigParser<ParticleDataInfo> {
    override fun parse(loaded: Any?): ParticleDataInfo? = loaded as? ParticleDataInfo
}
