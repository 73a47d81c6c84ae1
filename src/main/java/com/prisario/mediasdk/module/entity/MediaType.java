package com.prisario.mediasdk.module.entity;

/**
 * Kind of a clip on the timeline.
 */
public enum MediaType {
    PHOTO,
    VIDEO,
    AUDIO
}
