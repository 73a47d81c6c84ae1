package com.prisario.mediasdk.module.entity;

import org.libpag.PAGFile;

/**
 * An opening or closing credit of a theme: a PAG animation played for duration ms before the
 * first or after the last clip.
 */
public class MediaItemOpenCredit {
    private final PAGFile pagFile;
    private final long duration;

    public MediaItemOpenCredit(PAGFile pagFile, long duration) {
        this.pagFile = pagFile;
        this.duration = duration;
    }

    public PAGFile getPagFile() {
        return pagFile;
    }

    public long getDuration() {
        return duration;
    }
}
