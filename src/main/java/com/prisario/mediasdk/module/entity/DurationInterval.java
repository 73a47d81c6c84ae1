package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * A time range in milliseconds on the timeline or inside a clip. In cut mode the range
 * [startDuration, endDuration] is removed and interval holds the kept length; otherwise the range
 * itself is kept and interval is its length.
 */
public class DurationInterval implements Cloneable, Serializable {
    private int startDuration;
    private int endDuration;
    private int interval;
    private boolean modeCut;

    public DurationInterval() {
    }

    public DurationInterval(int startDuration, int endDuration) {
        this.startDuration = startDuration;
        this.endDuration = endDuration;
        this.interval = endDuration - startDuration;
    }

    public DurationInterval(long startDuration, long endDuration) {
        this((int) startDuration, (int) endDuration);
    }

    public int getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
        if (!modeCut) {
            interval = endDuration - startDuration;
        }
    }

    public int getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
        if (!modeCut) {
            interval = endDuration - startDuration;
        }
    }

    /**
     * Kept length in milliseconds.
     */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isModeCut() {
        return modeCut;
    }

    public void setModeCut(boolean modeCut) {
        this.modeCut = modeCut;
    }

    /**
     * Whether a time lies inside [startDuration, endDuration].
     */
    public boolean contains(long time) {
        return time >= startDuration && time <= endDuration;
    }

    @Override
    public DurationInterval clone() {
        try {
            return (DurationInterval) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "DurationInterval{" + startDuration + ".." + endDuration + ", interval=" + interval
                + ", modeCut=" + modeCut + '}';
    }
}
