/*
 * A mutable description of an audio track being edited, which can be turned into the media
 * library's AudioMediaItem. toAudioMediaItem copies all eleven fields one by one. clone gives a
 * copy whose interval is cloned too, so moving the copy on the timeline leaves the original alone.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DurationInterval;

import java.io.Serializable;

/**
 * A music or recording track while it is edited: the file played (path), its untrimmed source
 * (originPath, originDuration), the cut bounds in the source (cutStart, cutEnd, ms) and its place
 * on the timeline (durationInterval). type is the music category index.
 */
public class CutMusicItem implements Serializable, Cloneable {
    private String path;
    private String originPath;
    private String title;
    private long size;
    private long duration;
    private long originDuration;
    private long cutStart;
    private long cutEnd;
    /**
     * Starts at 1.0f rather than the float default of 0.
     */
    private float volume = 1.0f;
    private int type;
    /**
     * May be null; clone checks for that before copying it.
     */
    private DurationInterval durationInterval;

    public CutMusicItem() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public long getCutStart() {
        return cutStart;
    }

    public void setCutStart(long cutStart) {
        this.cutStart = cutStart;
    }

    public long getCutEnd() {
        return cutEnd;
    }

    public void setCutEnd(long cutEnd) {
        this.cutEnd = cutEnd;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    /**
     * The track as a project audio item; the time range object is shared.
     */
    public AudioMediaItem toAudioMediaItem() {
        AudioMediaItem item = new AudioMediaItem();
        item.setPath(path);
        item.setOriginPath(originPath);
        item.setTitle(title);
        item.setSize(size);
        item.setDuration(duration);
        item.setOriginDuration(originDuration);
        item.setCutStart(cutStart);
        item.setCutEnd(cutEnd);
        item.setVolume(volume);
        item.setType(type);
        // Later changes to the interval made through either object show up in the other. Clone
        // this track first to hand over an independent interval.
        item.setDurationInterval(durationInterval);
        return item;
    }

    @Override
    public CutMusicItem clone() {
        try {
            // super.clone copies every field shallowly. The strings are immutable and the numbers
            // are values, so only the interval needs its own copy.
            CutMusicItem copy = (CutMusicItem) super.clone();
            if (durationInterval != null) {
                // Without this, the copy and the original would share one interval, and editing
                // one would change the other.
                copy.durationInterval = durationInterval.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable. An AssertionError marks a
            // broken invariant instead of forcing callers to handle a checked exception.
            throw new AssertionError(e);
        }
    }
}
