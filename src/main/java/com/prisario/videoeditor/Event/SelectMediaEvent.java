package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.MediaEntity;

/**
 * Posted when an item of the media grid is picked in single-selection mode.
 */
public class SelectMediaEvent {
    private final MediaEntity mediaEntity;

    public SelectMediaEvent(MediaEntity mediaEntity) {
        this.mediaEntity = mediaEntity;
    }

    public MediaEntity getMediaEntity() {
        return mediaEntity;
    }
}
