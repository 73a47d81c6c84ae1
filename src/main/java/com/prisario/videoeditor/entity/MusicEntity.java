package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DurationInterval;

import java.io.Serializable;

/**
 * A track of the music library. path is the name on the server (e.g. "/music/happy/x.mp3"),
 * localPath where the download is kept on the device; typeName is the category and type its
 * index in the category list (-1 when unknown). copyRight is the credit text shown with it.
 */
public class MusicEntity implements Serializable {
    private long id;
    private String name;
    private String path;
    private String localPath;
    private String typeName;
    private int type = -1;
    private long size;
    private long duration;
    private String copyRight;

    public MusicEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }

    /**
     * The downloaded track as a project audio item played from its local file over the whole
     * timeline (no time range yet).
     */
    public AudioMediaItem toMediaItem() {
        AudioMediaItem item = new AudioMediaItem();
        item.setPath(localPath);
        item.setOriginPath(localPath);
        item.setTitle(name);
        item.setSize(size);
        item.setDuration(duration);
        item.setOriginDuration(duration);
        item.setCutStart(0);
        item.setCutEnd(duration);
        item.setType(type);
        return item;
    }

    @Override
    public String toString() {
        return "MusicEntity{" + name + ", " + localPath + '}';
    }
}
