/*
 * Holds one row of the PROJECT_VIDEO table. ProjectVideoDao builds instances through the
 * six-argument constructor when it reads a cursor, and reads the getters when it binds an insert
 * or an update. Only the six constructor fields are persisted. The two dates are stored as epoch
 * milliseconds and may be null.
 */
package com.prisario.videoeditor.entity;


/**
 * A video exported from a project and listed under my works.
 */
public class ProjectVideo {
    /**
     * Null until the row is inserted; ProjectVideoDao.updateKeyAfterInsert then writes the SQLite
     * row id here, and hasKey tests it.
     */
    private Long id;
    private String path;
    private String name;
    /**
     * Primitive, so it is always bound and maps to the NOT NULL DURATION column; an unset value is
     * 0, never null.
     */
    private long duration;
    private java.util.Date createTime;
    private java.util.Date updateTime;
    /**
     * Only list state: the DAO binds and reads just the six constructor fields, so a video loaded
     * from the database starts unselected.
     */
    private transient boolean select;

    public ProjectVideo() {
    }

    /**
     * The argument order matches the column order 0..5 that ProjectVideoDao.readEntity passes in.
     */
    public ProjectVideo(Long id, String path, String name, long duration, java.util.Date createTime, java.util.Date updateTime) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    /** Whether the video is ticked in the works list (not stored). */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
