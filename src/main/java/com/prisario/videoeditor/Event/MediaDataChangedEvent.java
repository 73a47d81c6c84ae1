package com.prisario.videoeditor.Event;

/**
 * Posted after the project's clip list was changed outside the screen that shows it.
 */
public class MediaDataChangedEvent {
}
