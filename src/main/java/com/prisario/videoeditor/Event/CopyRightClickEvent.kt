package com.prisario.videoeditor.Event

/**
 * Posted when the copyright icon of an online track is tapped: the track title and its copyright
 * text.
 */
class CopyRightClickEvent(val title: String, val copyrightInfo: String)
