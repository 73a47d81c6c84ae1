package com.prisario.videoeditor.entity;

/**
 * Order of the media in the pickers; type is the position in the sort menu (date, name, size).
 */
public enum MediaSortType {
    SORT_DATE(0),
    SORT_NAME(1),
    SORT_SIZE(2);

    private final int type;

    MediaSortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * By menu position; an unknown position gives SORT_DATE.
     */
    public static MediaSortType getSortType(int type) {
        for (MediaSortType sortType : values()) {
            if (sortType.type == type) {
                return sortType;
            }
        }
        return SORT_DATE;
    }
}
