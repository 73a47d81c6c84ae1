package com.prisario.videoeditor.Event

/**
 * Posted when a draft has been loaded for export; carries the draft's duration in milliseconds.
 */
class DurationChangedEvent(val duration: Long)
