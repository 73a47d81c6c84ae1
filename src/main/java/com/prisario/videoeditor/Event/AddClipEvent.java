package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.MediaEntity;

/**
 * Posted when an item of the media grid is chosen to be added as a clip.
 */
public class AddClipEvent {
    private final MediaEntity mediaEntity;

    public AddClipEvent(MediaEntity mediaEntity) {
        this.mediaEntity = mediaEntity;
    }

    public MediaEntity getMediaEntity() {
        return mediaEntity;
    }
}
