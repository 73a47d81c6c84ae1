package com.prisario.videoeditor.Event

/**
 * Posted when the device music list has changed and the Local list should be read again.
 */
class MusicUpdateEvent
