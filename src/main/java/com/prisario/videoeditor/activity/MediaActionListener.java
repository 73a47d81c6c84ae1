/*
 * Callback contract for media handling: reports an added MediaItem or chosen path, and answers
 * title, position, track index and duration queries for a MediaEntity.
 */
package com.prisario.videoeditor.activity;

import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaEntity;

public interface MediaActionListener {
    void onMediaAdded(MediaItem item);
    String getTitle(MediaEntity entity);
    int getPosition(MediaEntity entity);
    /**
     * The boxed Integer return type lets implementers answer null.
     */
    Integer getTrackIndex(MediaEntity entity);
    DurationInterval getDurationInterval(MediaEntity entity);
    void onPathSelected(String path);
}
