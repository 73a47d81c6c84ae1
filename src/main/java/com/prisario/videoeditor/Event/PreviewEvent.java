package com.prisario.videoeditor.Event;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.entity.MediaEntity;

/**
 * Posted when a clip of a clip list is tapped to be previewed; position is its index in the list.
 */
public class PreviewEvent {
    private final MediaEntity mediaEntity;
    private final int position;

    public PreviewEvent(@NonNull MediaEntity mediaEntity, int position) {
        this.mediaEntity = mediaEntity;
        this.position = position;
    }

    @NonNull
    public MediaEntity getMediaEntity() {
        return mediaEntity;
    }

    public int getPosition() {
        return position;
    }
}
