/*
 * Holds one audio track row. Once its DAO has attached it, the row can update or delete itself and
 * can lazily load its time range from the DurationIntervalData table. AudioMediaItemDataDao calls
 * __setDaoSession when it attaches the entity, and delete, update and getDurationInterval all
 * depend on that session, so they throw DaoException on an object built with new that was never
 * attached. The time range is queried on the first call and cached behind a resolved flag, and
 * setDurationInterval fills that cache without touching the database.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.videoeditor.entity.DaoSession;

/**
 * A stored music or recording track of a project; sort keeps the order of the tracks. kind is 0 for
 * music, 1 for a recording, 2 for the theme's own music.
 */
public class AudioMediaItemData implements Cloneable {
    /**
     * Primary key, as text. It must be set before insert, for example from audioIdCreate.
     */
    private String audioId;
    private String projectId;
    /**
     * Position of the track among the project's tracks.
     */
    private int sort;
    private int kind;
    private String path;
    private String originPath;
    private String title;
    private long size;
    private long duration;
    private long originDuration;
    private long cutStart;
    private long cutEnd;
    private float volume;
    private int type;
    /**
     * Transient keeps these out of Java serialization. They are not table columns.
     */
    private transient DurationIntervalData durationInterval;
    /**
     * Tells "not yet queried" apart from "queried and found nothing", since in both cases
     * durationInterval is null.
     */
    private transient boolean durationIntervalResolved;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AudioMediaItemDataDao myDao;

    public AudioMediaItemData() {
    }

    public AudioMediaItemData(String audioId, String projectId, int sort, int kind, String path, String originPath, String title, long size, long duration, long originDuration, long cutStart, long cutEnd, float volume, int type) {
        this.audioId = audioId;
        this.projectId = projectId;
        this.sort = sort;
        this.kind = kind;
        this.path = path;
        this.originPath = originPath;
        this.title = title;
        this.size = size;
        this.duration = duration;
        this.originDuration = originDuration;
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
        this.volume = volume;
        this.type = type;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears myDao, after which delete and update throw.
        myDao = daoSession != null ? daoSession.getAudioMediaItemDataDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** A new random audio id. */
    public static String audioIdCreate() {
        // Removing the four dashes turns the 36-character UUID text into a 32-character hex key.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The time range row of this track (parentId = audioId), loaded once; null when it has none.
     */
    public DurationIntervalData getDurationInterval() {
        // The flag is read outside the lock, so two threads can both run the query. Each then
        // writes the same result under the lock.
        if (!durationIntervalResolved) {
            if (daoSession == null) {
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            // Matches on this row's audioId and takes only one row, even if several intervals
            // share that parent id.
            java.util.List<DurationIntervalData> list = daoSession.getDurationIntervalDataDao().queryBuilder()
                    .where(DurationIntervalDataDao.Properties.ParentId.eq(audioId)).limit(1).list();
            synchronized (this) {
                // An empty result caches null. Because the flag is now set, later calls return
                // null without querying again.
                durationInterval = list.isEmpty() ? null : list.get(0);
                durationIntervalResolved = true;
            }
        }
        return durationInterval;
    }

    /** Sets the time range row without storing it. */
    public void setDurationInterval(DurationIntervalData durationInterval) {
        // Setting the flag as well means a later getDurationInterval returns this value instead of
        // replacing it with a database lookup.
        synchronized (this) {
            this.durationInterval = durationInterval;
            durationIntervalResolved = true;
        }
    }

    /** A copy of the row; the copy is detached. */
    @Override
    public AudioMediaItemData clone() {
        try {
            // Object.clone copies every field, so the copy shares the same cached
            // DurationIntervalData object and resolved flag.
            return (AudioMediaItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

}
