package com.prisario.videoeditor.entity;

/**
 * Order of the music list; type is the position in the sort menu. SORT_REVERSE is not an order
 * of its own but flips the current one.
 */
public enum MusicSortType {
    SORT_DATE(0),
    SORT_NAME(1),
    SORT_SIZE(2),
    SORT_DURATION(3),
    SORT_REVERSE(4);

    private final int type;

    MusicSortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * By menu position; an unknown position gives SORT_DATE.
     */
    public static MusicSortType getMusicSortType(int type) {
        for (MusicSortType sortType : values()) {
            if (sortType.type == type) {
                return sortType;
            }
        }
        return SORT_DATE;
    }
}
