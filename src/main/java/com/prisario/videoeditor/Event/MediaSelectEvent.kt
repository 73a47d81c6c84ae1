package com.prisario.videoeditor.Event

import com.prisario.videoeditor.entity.MediaEntity

/**
 * Posted when a track is picked in one of the music lists; a null entity means the pick could not
 * be read.
 */
class MediaSelectEvent(val mediaEntity: MediaEntity?)
