package com.prisario.videoeditor.view.doodle;

/**
 * The doodle screen's pens: a brush painting with the current colour, an eraser, a mosaic brush
 * painting a pixelated, blurred or textured copy, and a material pen stamping pictures.
 */
public enum DoodlePen {
    BRUSH, ERASER, MOSAIC, MATERIAL
}
