/*
 * Holds one stored clip row of a project: source paths, size and rotation, durations, speed and
 * volume, cut range, transition and filter level. It also carries a lazily loaded link to its crop
 * row in MediaMatrixData. MediaItemDataDao hands a DaoSession in through __setDaoSession when it
 * attaches an instance, which enables delete, update and the first getMediaMatrix lookup. An
 * object built with new has no session until then. createMeidaId supplies random primary keys, and
 * clone makes a field-by-field copy.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.videoeditor.entity.DaoSession;

/**
 * A stored clip of a project; sort is its position on the timeline. Its crop is kept in a
 * MediaMatrixData row whose parentid is mediaId.
 */
public class MediaItemData implements Cloneable {
    /**
     * Primary key; it must be set before insert, because the MEDIA_ID column is NOT NULL and the
     * DAO does not generate it. createMeidaId gives a fresh value.
     */
    private String mediaId;
    private String projectId;
    private int sort;
    private int mediaType;
    private String equalId;
    private String path;
    private String originPath;
    private String trimPath;
    private String reversePath;
    private boolean reverse;
    private String title;
    private long size;
    private int width;
    private int height;
    private int rotation;
    private long duration;
    private long videoOriginDuration;
    private long pagDuration;
    private float speed;
    private float volume;
    private float playVolume;
    private int cutStart;
    private int cutEnd;
    private int cutInterval;
    private boolean modeCut;
    private boolean hasCut;
    private String transitionName;
    private int filterProgress;
    /**
     * Cached crop row, meaningful only once mediaMatrixResolved is true; transient, so Java
     * serialization leaves it out.
     */
    private transient MediaMatrixData mediaMatrix;
    /**
     * Set by getMediaMatrix or setMediaMatrix. Once it is true, getMediaMatrix returns the cached
     * value without querying, even when that value is null.
     */
    private transient boolean mediaMatrixResolved;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MediaItemDataDao myDao;

    public MediaItemData() {
    }

    public MediaItemData(String mediaId, String projectId, int sort, int mediaType, String equalId, String path, String originPath, String trimPath, String reversePath, boolean reverse, String title, long size, int width, int height, int rotation, long duration, long videoOriginDuration, long pagDuration, float speed, float volume, float playVolume, int cutStart, int cutEnd, int cutInterval, boolean modeCut, boolean hasCut, String transitionName, int filterProgress) {
        this.mediaId = mediaId;
        this.projectId = projectId;
        this.sort = sort;
        this.mediaType = mediaType;
        this.equalId = equalId;
        this.path = path;
        this.originPath = originPath;
        this.trimPath = trimPath;
        this.reversePath = reversePath;
        this.reverse = reverse;
        this.title = title;
        this.size = size;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.duration = duration;
        this.videoOriginDuration = videoOriginDuration;
        this.pagDuration = pagDuration;
        this.speed = speed;
        this.volume = volume;
        this.playVolume = playVolume;
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
        this.cutInterval = cutInterval;
        this.modeCut = modeCut;
        this.hasCut = hasCut;
        this.transitionName = transitionName;
        this.filterProgress = filterProgress;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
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

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getEqualId() {
        return equalId;
    }

    public void setEqualId(String equalId) {
        this.equalId = equalId;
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

    public String getReversePath() {
        return reversePath;
    }

    public void setReversePath(String reversePath) {
        this.reversePath = reversePath;
    }

    public boolean getReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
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

    public long getPagDuration() {
        return pagDuration;
    }

    public void setPagDuration(long pagDuration) {
        this.pagDuration = pagDuration;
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

    public float getPlayVolume() {
        return playVolume;
    }

    public void setPlayVolume(float playVolume) {
        this.playVolume = playVolume;
    }

    public int getCutStart() {
        return cutStart;
    }

    public void setCutStart(int cutStart) {
        this.cutStart = cutStart;
    }

    public int getCutEnd() {
        return cutEnd;
    }

    public void setCutEnd(int cutEnd) {
        this.cutEnd = cutEnd;
    }

    public int getCutInterval() {
        return cutInterval;
    }

    public void setCutInterval(int cutInterval) {
        this.cutInterval = cutInterval;
    }

    public boolean getModeCut() {
        return modeCut;
    }

    public void setModeCut(boolean modeCut) {
        this.modeCut = modeCut;
    }

    public boolean getHasCut() {
        return hasCut;
    }

    public void setHasCut(boolean hasCut) {
        this.hasCut = hasCut;
    }

    public String getTransitionName() {
        return transitionName;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    public int getFilterProgress() {
        return filterProgress;
    }

    public void setFilterProgress(int filterProgress) {
        this.filterProgress = filterProgress;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao is derived from the session so that delete and update need no DAO passed in;
        // passing null detaches both.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMediaItemDataDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null for an entity that was never attached or was given a null session; the
        // call then fails with DaoException rather than a NullPointerException.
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

    /** A new random media id. */
    public static String createMeidaId() {
        // A random UUID with its four hyphens removed, which leaves a 32-character hexadecimal
        // string.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The crop row of this clip (parentid = mediaId), loaded once; null when the clip has none.
     */
    public MediaMatrixData getMediaMatrix() {
        // Only the first call queries; later calls return the cached row or null. A row added to
        // MediaMatrixData afterwards is not seen unless setMediaMatrix replaces the cache.
        if (!mediaMatrixResolved) {
            // The session is needed only for this first lookup; after setMediaMatrix, even a
            // detached entity returns the value it was given.
            if (daoSession == null) {
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            // Matches MediaMatrixData rows whose Parentid equals this mediaId and takes at most
            // one, so if several exist only the first one returned is used.
            java.util.List<MediaMatrixData> list = daoSession.getMediaMatrixDataDao().queryBuilder()
                    .where(MediaMatrixDataDao.Properties.Parentid.eq(mediaId)).limit(1).list();
            synchronized (this) {
                // An empty result is cached as null, so a clip without a crop row does not query
                // again.
                mediaMatrix = list.isEmpty() ? null : list.get(0);
                mediaMatrixResolved = true;
            }
        }
        return mediaMatrix;
    }

    /** Sets the crop row without storing it. */
    public void setMediaMatrix(MediaMatrixData mediaMatrix) {
        synchronized (this) {
            // Marking the relation resolved stops a later getMediaMatrix from replacing this value
            // with a database lookup.
            this.mediaMatrix = mediaMatrix;
            mediaMatrixResolved = true;
        }
    }

    /** A copy of the row; the copy is detached and shares the crop row until it is reset. */
    @Override
    public MediaItemData clone() {
        try {
            // Object.clone copies every field, including daoSession, myDao, the mediaMatrix
            // reference and mediaId. Since mediaId is the primary key, inserting the copy without
            // a new id would collide with the source row.
            return (MediaItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
