/*
 * Holds one picked photo, video or music file and moves its data to and from the media SDK's clip
 * objects. getTempMediaItem builds a PhotoMediaItem or VideoMediaItem from these fields, then
 * calls setVideoTrimCuttedToMediaItem to push any earlier trim or cut onto it. After the clip is
 * edited, setVideoTrimCuttedValue reads the trim, cut range and lengths back.
 * loadRotationCurrentThread fills rotation and size from the file itself. equals and hashCode
 * compare only id, type and path, and clone gives the copy its own cut interval.
 */
package com.prisario.videoeditor.entity;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.VideoMediaItem;

import java.io.Serializable;
import java.util.UUID;

/**
 * A media file picked from the device (a photo, a video or a music file), as listed by the
 * pickers. type is 1 for a photo and 2 for a video; for music it is the music category index
 * (-1 for none). size is the file size in bytes as text. A video's trim or cut made before the
 * clip is added is kept in trimPath, videoCutInterval and videoOriginDuration.
 */
public class MediaEntity implements Serializable, Cloneable {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public int id;
    public int type;
    public String path;
    public String title;
    public String name;
    /**
     * Starts as "0" so that Long.parseLong in getTempMediaItem yields 0 instead of throwing when
     * no size was ever set.
     */
    public String size = "0";
    /**
     * The playable length after any cut; setVideoTrimCuttedValue overwrites it with the clip's
     * duration.
     */
    public long duration;
    /**
     * Only filled from videoOriginDuration while it is still 0, so a value set earlier is kept.
     */
    public long originDuration;
    /**
     * The full source length taken from a clip; getTempMediaItem prefers it over originDuration
     * and duration.
     */
    public long videoOriginDuration;
    public long dateAdd;
    public String mimeType;
    public int width;
    public int height;
    public int rotation;
    public int bucketId;
    public String bucketName;
    public String trimPath;
    public String originPath;
    /**
     * A fresh random id for each new instance. clone shares it with the copy, and getTempMediaItem
     * passes it to the clip. equals does not compare it.
     */
    public String equalId = UUID.randomUUID().toString();
    public DurationInterval videoCutInterval;
    /**
     * Kept as text rather than as a Uri because android.net.Uri is not Serializable. getUri parses
     * it again on each call.
     */
    private String uriString;

    public MediaEntity() {
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /** The type of a clip's kind: photo -> TYPE_IMAGE, anything else -> TYPE_VIDEO. */
    public void setType(com.prisario.mediasdk.module.entity.MediaType mediaType) {
        setType(mediaType == com.prisario.mediasdk.module.entity.MediaType.PHOTO ? TYPE_IMAGE : TYPE_VIDEO);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The display name: name when set, else title, else the file name of path.
     */
    public String getName() {
        // An empty name counts as unset, the same as null, and so does an empty title below.
        if (name != null && !name.isEmpty()) {
            return name;
        }
        if (title != null && !title.isEmpty()) {
            return title;
        }
        if (path == null) {
            return null;
        }
        // When there is no '/', lastIndexOf gives -1, so the whole path is returned. For example
        // "/sdcard/a.mp4" gives "a.mp4", and a path that ends in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Index letter of the title in the name-sorted music list: its first letter (A-Z, upper case),
     * or '#' when the title is empty or starts with anything else.
     */
    public char getPinyinChar() {
        if (title == null || title.isEmpty()) {
            return '#';
        }
        char c = Character.toUpperCase(title.charAt(0));
        // For example "beat" gives 'B' and "9 lives" gives '#'. A letter outside A-Z, even after
        // upper-casing (such as 'é'), also gives '#'.
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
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

    public long getVideoOriginDuration() {
        return videoOriginDuration;
    }

    public void setVideoOriginDuration(long videoOriginDuration) {
        this.videoOriginDuration = videoOriginDuration;
    }

    public long getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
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

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getEqualId() {
        return equalId;
    }

    public void setEqualId(String equalId) {
        this.equalId = equalId;
    }

    public DurationInterval getVideoCutInterval() {
        return videoCutInterval;
    }

    public void setVideoCutInterval(DurationInterval videoCutInterval) {
        this.videoCutInterval = videoCutInterval;
    }

    public Uri getUri() {
        return uriString == null ? null : Uri.parse(uriString);
    }

    public void setUri(Uri uri) {
        this.uriString = uri == null ? null : uri.toString();
    }

    /**
     * Takes over a clip's trim or cut: its trimmed file, cut range, full source length and
     * duration.
     */
    public void setVideoTrimCuttedValue(MediaItem mediaItem) {
        // A null clip leaves this entity unchanged.
        if (mediaItem == null) {
            return;
        }
        trimPath = mediaItem.getTrimPath();
        // Cloned so that later edits to the clip's interval do not reach this entity.
        videoCutInterval = mediaItem.getVideoCutInterval() == null ? null : mediaItem.getVideoCutInterval().clone();
        // Falls back to the clip's duration when the clip reports no source length. For example, 0
        // and 8000 gives 8000.
        videoOriginDuration = mediaItem.getVideoOriginDuration() != 0 ? mediaItem.getVideoOriginDuration() : mediaItem.getDuration();
        if (originDuration == 0) {
            originDuration = videoOriginDuration;
        }
        // Overwritten last, so duration now matches the clip even when no cut was made.
        duration = mediaItem.getDuration();
    }

    /**
     * Hands this entity's trim or cut to a clip: trimmed file, cut range and the resulting
     * duration.
     */
    public void setVideoTrimCuttedToMediaItem(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }
        mediaItem.setTrimPath(trimPath);
        // A copy again, so the clip and this entity never share one interval object.
        mediaItem.setVideoCutInterval(videoCutInterval == null ? null : videoCutInterval.clone());
        // The clip's source length comes first from this entity's videoOriginDuration. Otherwise a
        // non-zero value already on the clip is kept, and only when both are 0 does it use
        // originDuration, or failing that duration.
        if (videoOriginDuration != 0) {
            mediaItem.setVideoOriginDuration(videoOriginDuration);
        } else if (mediaItem.getVideoOriginDuration() == 0) {
            mediaItem.setVideoOriginDuration(originDuration != 0 ? originDuration : duration);
        }
        // A cut range sets the clip's duration to the range's interval. Without a range, a
        // duration of 0 leaves the clip's own duration unchanged.
        if (videoCutInterval != null) {
            mediaItem.setDuration(videoCutInterval.getInterval());
        } else if (duration != 0) {
            mediaItem.setDuration(duration);
        }
    }

    /**
     * A clip built from this entity, for editing it before it is added.
     */
    public MediaItem getTempMediaItem() {
        // Any type other than TYPE_IMAGE gives a VideoMediaItem, including music category indices.
        MediaItem item = isImage() ? new PhotoMediaItem(path) : new VideoMediaItem(path);
        item.setId(id);
        item.setEqualId(equalId);
        item.setTitle(getName());
        item.setWidth(width);
        item.setHeight(height);
        item.setRotation(rotation);
        // A clip built from an entity that was never trimmed uses path as its origin.
        item.setOriginPath(originPath != null ? originPath : path);
        // For example, videoOriginDuration 0, originDuration 0 and duration 5000 give an origin of
        // 5000, and the clip's duration becomes 5000.
        long origin = videoOriginDuration != 0 ? videoOriginDuration : (originDuration != 0 ? originDuration : duration);
        item.setVideoOriginDuration(origin);
        item.setOriginDuration(origin);
        item.setDuration(duration != 0 ? duration : origin);
        // Long.parseLong throws NumberFormatException for both null and non-numeric text, and
        // either case leaves the clip's size unset.
        try {
            item.setSize(Long.parseLong(size));
        } catch (NumberFormatException ignored) {
        }
        // Runs last so that a saved trim or cut overrides the durations set above.
        setVideoTrimCuttedToMediaItem(item);
        return item;
    }

    /**
     * Reads a video's rotation and size from the file; call off the main thread.
     */
    public void loadRotationCurrentThread() {
        // Photos and entities without a path are skipped without opening a retriever.
        if (isImage() || path == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or a non-numeric value throws a RuntimeException that is only printed.
            // Fields already set before the failure keep their new values.
            retriever.setDataSource(path);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Rotation is always replaced by the file's value. Width and height are only filled
            // when still 0, so sizes set earlier win.
            if (r != null) {
                rotation = Integer.parseInt(r);
            }
            if (w != null && width == 0) {
                width = Integer.parseInt(w);
            }
            if (h != null && height == 0) {
                height = Integer.parseInt(h);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The retriever is released even after a failure, and an error from release itself is
            // swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public MediaEntity clone() {
        try {
            // super.clone copies every field shallowly. The strings and equalId are shared, and
            // only videoCutInterval is cloned so that cutting the copy leaves this entity alone.
            MediaEntity copy = (MediaEntity) super.clone();
            if (videoCutInterval != null) {
                copy.videoCutInterval = videoCutInterval.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaEntity)) {
            return false;
        }
        MediaEntity other = (MediaEntity) o;
        // Two picks of the same file with the same id and type are equal even when their trims,
        // durations or equalId differ.
        return id == other.id && type == other.type && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals. For example, id 3, type 2 and a null path
        // give 31*(93+2)=2945.
        return 31 * (31 * id + type) + (path == null ? 0 : path.hashCode());
    }

    @Override
    public String toString() {
        return "MediaEntity{id=" + id + ", type=" + type + ", path=" + path + ", duration=" + duration
                + ", width=" + width + ", height=" + height + '}';
    }
}
