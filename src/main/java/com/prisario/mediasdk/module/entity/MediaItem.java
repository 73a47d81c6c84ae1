/*
 * Abstract model of a timeline clip that PhotoMediaItem and VideoMediaItem extend, each fixing
 * getMediaType, which isVideo and isImage test. Most members are plain fields. The derived values
 * are getFinalPath, which picks the file to read, getFinalDuration, which turns the cut interval
 * and speed into a play length, and getRotateWidthHeight. clone deep-copies the two
 * DurationInterval fields and the adjust filter list, so edits to a copy's times leave the
 * original alone. The transient fields hold runtime state (selection, filters, bitmap) that is not
 * serialized.
 */
package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import filter.BaseFilter;

/**
 * One clip of the timeline (a photo or a video). Times are in milliseconds. equalId identifies
 * the clip across copies (a clone keeps it). A clip shows for duration on the timeline; for a
 * video, videoOriginDuration is the full source length and videoCutInterval the trimmed or cut
 * range inside it.
 */
public abstract class MediaItem implements Cloneable, Serializable {
    protected long id;
    /**
     * Each new instance draws a fresh random UUID. Clone and deserialization skip this initializer
     * and keep the stored value, so copies compare as the same clip.
     */
    protected String equalId = UUID.randomUUID().toString();
    protected String projectId;
    protected String path;
    protected String originPath;
    protected String trimPath;
    protected String cropPath;
    protected String title;
    protected long size;
    protected int width;
    protected int height;
    protected int rotation;
    protected long duration;
    protected long videoOriginDuration;
    protected long originDuration;
    protected long tempDuration;
    protected long pagDuration;
    /**
     * 1.0 means normal speed; getFinalDuration divides by it and ignores any value of 0 or below.
     */
    protected float speed = 1.0f;
    protected float volume = 1.0f;
    protected int filterProgress = 100;
    /**
     * Transient fields are not written when the clip is serialized, so a restored clip has them
     * false or null and they must be set again.
     */
    protected transient boolean selected;
    protected DurationInterval durationInterval;
    protected DurationInterval videoCutInterval;
    protected transient TransitionFilter transitionFilter;
    protected transient BaseFilter afilter;
    protected transient ArrayList<BaseFilter> adjustFilters;
    protected transient Bitmap bitmap;
    protected String extractTaskId;

    public abstract MediaType getMediaType();

    public boolean isVideo() {
        // AUDIO, the third media type, makes both isVideo and isImage false.
        return getMediaType() == MediaType.VIDEO;
    }

    public boolean isImage() {
        return getMediaType() == MediaType.PHOTO;
    }

    /**
     * Media store id of the source file, 0 when unknown.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEqualId() {
        return equalId;
    }

    public void setEqualId(String equalId) {
        this.equalId = equalId;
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

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    /**
     * The file to read the clip from: the trimmed file when there is one, else the source.
     */
    public String getFinalPath() {
        // An empty trimPath counts as no trimmed file, so path is used.
        if (trimPath != null && !trimPath.isEmpty()) {
            return trimPath;
        }
        return path;
    }

    public String getFinalPath(boolean useOriginal) {
        // With useOriginal false this dispatches to the subclass, so a reversed VideoMediaItem
        // gives its reversePath. With true it gives path even when a trimmed or reversed file
        // exists.
        return useOriginal ? path : getFinalPath();
    }

    /**
     * The cropped copy of the picture, or null when it is not cropped.
     */
    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Width and height as shown, i.e. swapped for a rotation of 90 or 270 degrees.
     */
    public int[] getRotateWidthHeight() {
        // Any rotation that is not a multiple of 180 swaps the sides, so -90 swaps too; for
        // example 1920x1080 at 90 gives [1080, 1920].
        if (rotation % 180 != 0) {
            return new int[]{height, width};
        }
        return new int[]{width, height};
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getVideoOriginDuration() {
        return videoOriginDuration;
    }

    public void setVideoOriginDuration(long videoOriginDuration) {
        this.videoOriginDuration = videoOriginDuration;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public long getTempDuration() {
        return tempDuration;
    }

    public void setTempDuration(long tempDuration) {
        this.tempDuration = tempDuration;
    }

    public long getPagDuration() {
        return pagDuration;
    }

    public void setPagDuration(long pagDuration) {
        this.pagDuration = pagDuration;
    }

    /**
     * Length the clip plays for: the kept part of a trimmed or cut video at its speed, else
     * duration.
     */
    public long getFinalDuration() {
        long result = duration;
        // The cut interval's interval replaces duration as the base, so a trimmed or cut video
        // plays for its kept part rather than its full length.
        if (videoCutInterval != null) {
            result = videoCutInterval.getInterval();
        }
        // A speed of 0 or below, or exactly 1, leaves the base as it is. Otherwise the division is
        // truncated, e.g. 5000 ms at 1.5 gives 3333 and at 0.5 gives 10000.
        if (speed > 0f && speed != 1.0f) {
            result = (long) (result / speed);
        }
        return result;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getFilterProgress() {
        return filterProgress;
    }

    public void setFilterProgress(int filterProgress) {
        this.filterProgress = filterProgress;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    public DurationInterval getVideoCutInterval() {
        return videoCutInterval;
    }

    public void setVideoCutInterval(DurationInterval videoCutInterval) {
        this.videoCutInterval = videoCutInterval;
    }

    public TransitionFilter getTransitionFilter() {
        return transitionFilter;
    }

    public void setTransitionFilter(TransitionFilter transitionFilter) {
        this.transitionFilter = transitionFilter;
    }

    public BaseFilter getAfilter() {
        return afilter;
    }

    public void setAfilter(BaseFilter afilter) {
        this.afilter = afilter;
    }

    public List<BaseFilter> getAdjustFilters() {
        // Returns the stored list itself, so changes made through it reach this clip, unlike
        // setAdjustFilters, which copies the given list.
        return adjustFilters;
    }

    public void setAdjustFilters(List<BaseFilter> adjustFilters) {
        // Only the list is copied; the filters in it are still the caller's objects.
        this.adjustFilters = adjustFilters == null ? null : new ArrayList<>(adjustFilters);
    }

    /**
     * Whether the item is the selected one in a clip list.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getExtractTaskId() {
        return extractTaskId;
    }

    public void setExtractTaskId(String extractTaskId) {
        this.extractTaskId = extractTaskId;
    }

    /**
     * Recycles the cached bitmap, if any.
     */
    public void recycleBitmap() {
        // A bitmap shared with clones is recycled for every clip that holds it. The field is
        // cleared even when the bitmap was already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * A copy that shares nothing mutable with this clip except the filters and the bitmap, and
     * keeps equalId.
     */
    @Override
    public MediaItem clone() {
        try {
            // super.clone copies every field as it is, including the transient ones and equalId,
            // so only the mutable fields below need replacing.
            MediaItem copy = (MediaItem) super.clone();
            if (durationInterval != null) {
                // DurationInterval has only primitive fields, so its own clone is a full copy.
                copy.durationInterval = durationInterval.clone();
            }
            if (videoCutInterval != null) {
                copy.videoCutInterval = videoCutInterval.clone();
            }
            if (adjustFilters != null) {
                // A new list with the same filter objects, so adding to or removing from one
                // clip's list leaves the other's alone.
                copy.adjustFilters = new ArrayList<>(adjustFilters);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // MediaItem implements Cloneable, so super.clone cannot throw here.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{path=" + path + ", duration=" + duration + ", equalId=" + equalId + '}';
    }
}
