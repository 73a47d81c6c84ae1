package com.prisario.mediasdk.module.entity;

/**
 * Export resolution: the short side of the output in pixels and the bit rates (bits per second
 * at 30 fps) for the low, medium and high bit rate choices.
 */
public enum ResolutionType {
    _480p_(480, 1_800_000L, 2_500_000L, 3_500_000L),
    _720p_(720, 3_000_000L, 4_000_000L, 5_500_000L),
    _1080p_(1080, 6_000_000L, 8_000_000L, 12_000_000L),
    _2k_4k_(2160, 20_000_000L, 30_000_000L, 45_000_000L);

    private final int size;
    private final long lowRate;
    private final long mediumRate;
    private final long highRate;

    ResolutionType(int size, long lowRate, long mediumRate, long highRate) {
        this.size = size;
        this.lowRate = lowRate;
        this.mediumRate = mediumRate;
        this.highRate = highRate;
    }

    /**
     * Short side of the output in pixels.
     */
    public int getSize() {
        return size;
    }

    public long getLowRate() {
        return lowRate;
    }

    public long getMediumRate() {
        return mediumRate;
    }

    public long getHighRate() {
        return highRate;
    }

    /**
     * Bit rate for a bit rate choice (0 low, 1 medium, 2 high) at a frame rate; rates are given
     * for 30 fps and scale with the frame rate.
     */
    public long getMatchRate(int bitrateType, FrameType frameType) {
        long rate;
        switch (bitrateType) {
            case 0:
                rate = lowRate;
                break;
            case 2:
                rate = highRate;
                break;
            default:
                rate = mediumRate;
                break;
        }
        int frame = frameType == null ? 30 : frameType.getFrame();
        return rate * frame / 30;
    }

    /**
     * By enum name as stored in the preferences ("_1080p_"); unknown names give 1080p.
     */
    public static ResolutionType getResolutionByName(String name) {
        for (ResolutionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return _1080p_;
    }
}
