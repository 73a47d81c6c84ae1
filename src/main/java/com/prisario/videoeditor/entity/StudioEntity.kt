package com.prisario.videoeditor.entity

import java.util.Date

/**
 * The latest work shown on the home screen: type 1 is an exported video (its cover is a frame of
 * the video), other types show the file itself.
 */
class StudioEntity(
    val type: Int,
    val path: String,
    val name: String?,
    val duration: Long,
    val updateDate: Date
)
