package com.prisario.videoeditor.Event

import com.prisario.videoeditor.entity.ProjectVideo

/**
 * Asks the hosting screen to play a saved video.
 */
class PlayVideoEvent(val projectVideo: ProjectVideo?)
