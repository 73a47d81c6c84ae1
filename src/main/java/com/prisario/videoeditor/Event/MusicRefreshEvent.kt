package com.prisario.videoeditor.Event

/**
 * Posted when the online music catalogue has been (re)loaded, so the type lists read it again.
 */
class MusicRefreshEvent
