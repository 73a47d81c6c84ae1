/*
 * Fixed table of output sizes from 240 to 2160 pixels. Each size has three bit rates that rise
 * from low to high and grow with the size. Callers pick a constant and read its fields through the
 * getters; no lookup or conversion happens here.
 */
package com.prisario.mediasdk.module.entity;

/**
 * Output quality used by compression and export: the short side in pixels and the bit rates
 * (bits per second) for low, medium and high quality.
 */
public enum RateQualityType {
    /**
     * For example, _720p_ gives size 720 and rates of 2.5, 4 and 5.5 Mbit/s; every rate stays far
     * below the int limit.
     */
    _240p_("240P", 240, 400_000, 600_000, 800_000),
    _360p_("360P", 360, 700_000, 1_000_000, 1_400_000),
    _480p_("480P", 480, 1_200_000, 1_800_000, 2_500_000),
    _540p_("540P", 540, 1_500_000, 2_200_000, 3_000_000),
    _640p_("640P", 640, 2_000_000, 3_000_000, 4_000_000),
    _720p_("720P", 720, 2_500_000, 4_000_000, 5_500_000),
    _1080p_("1080P", 1080, 5_000_000, 8_000_000, 12_000_000),
    _1440p_("1440P", 1440, 9_000_000, 14_000_000, 20_000_000),
    _2160p_("2160P", 2160, 20_000_000, 30_000_000, 45_000_000);

    /**
     * getName returns this label, e.g. "720P", while the built-in name() still gives the constant
     * name "_720p_".
     */
    private final String name;
    private final int size;
    private final int lowRate;
    private final int mediumRate;
    private final int highRate;

    RateQualityType(String name, int size, int lowRate, int mediumRate, int highRate) {
        this.name = name;
        this.size = size;
        this.lowRate = lowRate;
        this.mediumRate = mediumRate;
        this.highRate = highRate;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getLowRate() {
        return lowRate;
    }

    public int getMediumRate() {
        return mediumRate;
    }

    public int getHighRate() {
        return highRate;
    }
}
