/*
 * A mutable, serializable record of one audio track. Each new instance gets a random UUID as its
 * audioId and starts at volume 1.0; every other field is empty or zero until it is set. clone
 * keeps the same audioId but replaces the shared durationInterval reference with the result of its
 * clone, so the copy can be given its own timeline placement.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;
import java.util.UUID;

/**
 * A music or recording track of the project. path is the file played (possibly a trimmed copy),
 * originPath the untrimmed source; cutStart and cutEnd (ms) bound the part of the source used;
 * durationInterval places the track on the timeline. type is the music category index.
 */
public class AudioMediaItem implements Cloneable, Serializable {
    /**
     * Random for each new object, so two tracks built from the same path still differ; clone and
     * deserialization carry the existing value over unchanged.
     */
    private String audioId = UUID.randomUUID().toString();
    private String projectId;
    private String path;
    private String originPath;
    private String title;
    private long size;
    private long duration;
    private long originDuration;
    /**
     * cutStart and cutEnd are only read together through getCut; with both left at 0 the track
     * counts as uncut.
     */
    private long cutStart;
    private long cutEnd;
    /**
     * setVolume stores whatever it is given, with no range applied.
     */
    private float volume = 1.0f;
    private int type;
    private boolean record;
    private DurationInterval durationInterval;

    public AudioMediaItem() {
    }

    /**
     * Only path is set; originPath, title, durations and durationInterval stay null or 0.
     */
    public AudioMediaItem(String path) {
        this.path = path;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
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

    /**
     * Length of the cut part of the source, or 0 when the track isn't cut.
     */
    public long getCut() {
        // Any pair where cutEnd is not above cutStart gives 0, including the default 0 and 0; for
        // example cutStart 2000 and cutEnd 7500 give 5500.
        return cutEnd > cutStart ? cutEnd - cutStart : 0L;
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

    /**
     * Whether this is a voice recording rather than music.
     */
    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    @Override
    public AudioMediaItem clone() {
        try {
            // super.clone copies every field as it stands, so strings and primitives are shared
            // and only durationInterval is replaced below.
            AudioMediaItem copy = (AudioMediaItem) super.clone();
            if (durationInterval != null) {
                copy.durationInterval = durationInterval.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; it is rethrown unchecked so
            // clone needs no throws clause.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Leaves out the ids, cut bounds and volume.
        return "AudioMediaItem{title=" + title + ", path=" + path + ", interval=" + durationInterval + '}';
    }
}
