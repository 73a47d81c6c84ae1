package com.prisario.mediasdk.module.entity;

/**
 * Kind of an overlay (doodle) drawn over the clips: a hand drawing, a picture or GIF sticker, a
 * PAG animation sticker, or a text (character) sticker.
 */
public enum WaterMarkType {
    DOODLE,
    PICTURE,
    PAG,
    TEXT
}
