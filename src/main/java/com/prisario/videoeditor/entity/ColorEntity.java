/*
 * An immutable colour or gradient choice. equals and hashCode use the type and both colours, so
 * two entities built separately with the same values match.
 */
package com.prisario.videoeditor.entity;

import android.graphics.Color;

import java.io.Serializable;

/**
 * A colour choice: type 0 a plain colour (color0), type 1 a gradient from color0 to color1. For a
 * plain colour color1 is transparent.
 */
public class ColorEntity implements Serializable {
    private final int type;
    private final int color0;
    private final int color1;

    public ColorEntity(int type, int color) {
        // color1 defaults to transparent, so ColorEntity(0, c) equals ColorEntity(0, c,
        // Color.TRANSPARENT).
        this(type, color, Color.TRANSPARENT);
    }

    public ColorEntity(int type, int color0, int color1) {
        this.type = type;
        this.color0 = color0;
        this.color1 = color1;
    }

    public int getType() {
        return type;
    }

    public int getColor0() {
        return color0;
    }

    public int getColor1() {
        return color1;
    }

    public boolean isGradient() {
        // Any type other than 1 counts as not a gradient.
        return type == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColorEntity)) {
            return false;
        }
        ColorEntity that = (ColorEntity) o;
        return type == that.type && color0 == that.color0 && color1 == that.color1;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares. For example, type 1, color0 2, color1
        // 3 gives (31 + 2) * 31 + 3 = 1026; large ARGB values simply wrap in int.
        return (31 * type + color0) * 31 + color1;
    }
}
