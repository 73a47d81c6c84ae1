package com.prisario.videoeditor.entity;

/**
 * Which media the picker shows; type is the stored value.
 */
public enum MediaShowType {
    ALL(0),
    PHOTO(1),
    VIDEO(2);

    private final int type;

    MediaShowType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * By stored value; an unknown value gives ALL.
     */
    public static MediaShowType valueOf(int type) {
        for (MediaShowType showType : values()) {
            if (showType.type == type) {
                return showType;
            }
        }
        return ALL;
    }
}
