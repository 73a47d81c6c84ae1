package com.prisario.videoeditor.entity;

/**
 * The two colour lists: plain colours and two-colour gradients.
 */
public enum ColorType {
    COLOR,
    GRADIENT_COLOR
}
