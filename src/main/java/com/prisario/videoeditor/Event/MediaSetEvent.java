package com.prisario.videoeditor.Event;

/**
 * Posted when a media folder (bucket) is chosen. bucketId -1 with a null name stands for all
 * media.
 */
public class MediaSetEvent {
    private final int bucketId;
    private String name;

    public MediaSetEvent(int bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
