package com.prisario.videoeditor.entity;

/**
 * A group entry of a filter or transition list: its name and icon, the colour of its label, type
 * (the group key, e.g. "M" for more, "N" for none) and count (the number of entries in the
 * group, -1 for an entry that is not a group).
 */
public class FilterEntity {
    private final int nameId;
    private final String type;
    private final int drawableId;
    private final int color;
    private final int count;

    public FilterEntity(int nameId, String type, int drawableId, int color, int count) {
        this.nameId = nameId;
        this.type = type;
        this.drawableId = drawableId;
        this.color = color;
        this.count = count;
    }

    public int getNameId() {
        return nameId;
    }

    public String getType() {
        return type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }
}
