/*
 * Holds one overlay row of a project. Once its DAO has attached it, the row can update or delete
 * itself and can lazily load its time range from the DurationIntervalData table. DoodleItemDataDao
 * calls __setDaoSession when it attaches the entity, and delete, update and getDurationInterval
 * all use that session or its DAO, so they throw DaoException on an object that was never
 * attached. The time range is queried once, matched by doodleId, and cached behind a resolved
 * flag, and setDurationInterval fills that cache without touching the database.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.prisario.videoeditor.entity.DaoSession;

/**
 * A stored overlay (drawing or sticker) of a project; waterMarkType is the WaterMarkType name.
 */
public class DoodleItemData implements Cloneable {
    /**
     * Primary key, as text. It must be set before insert, for example from doodleIdCreate.
     */
    private String doodleId;
    private String projectId;
    /**
     * Position of the overlay among the project's overlays.
     */
    private int sort;
    private String waterMarkType;
    private String path;
    private String doodleSrcPath;
    private int resourceId;
    /**
     * Stored as INTEGER 1 or 0 by the DAO.
     */
    private boolean gif;
    private float tranX;
    private float tranY;
    private float scale;
    private float angle;
    private int flipState;
    private float baseW;
    private float baseH;
    private int width;
    private int height;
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
    private transient DoodleItemDataDao myDao;

    public DoodleItemData() {
    }

    public DoodleItemData(String doodleId, String projectId, int sort, String waterMarkType, String path, String doodleSrcPath, int resourceId, boolean gif, float tranX, float tranY, float scale, float angle, int flipState, float baseW, float baseH, int width, int height) {
        this.doodleId = doodleId;
        this.projectId = projectId;
        this.sort = sort;
        this.waterMarkType = waterMarkType;
        this.path = path;
        this.doodleSrcPath = doodleSrcPath;
        this.resourceId = resourceId;
        this.gif = gif;
        this.tranX = tranX;
        this.tranY = tranY;
        this.scale = scale;
        this.angle = angle;
        this.flipState = flipState;
        this.baseW = baseW;
        this.baseH = baseH;
        this.width = width;
        this.height = height;
    }

    public String getDoodleId() {
        return doodleId;
    }

    public void setDoodleId(String doodleId) {
        this.doodleId = doodleId;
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

    public String getWaterMarkType() {
        return waterMarkType;
    }

    public void setWaterMarkType(String waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDoodleSrcPath() {
        return doodleSrcPath;
    }

    public void setDoodleSrcPath(String doodleSrcPath) {
        this.doodleSrcPath = doodleSrcPath;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean getGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public float getTranX() {
        return tranX;
    }

    public void setTranX(float tranX) {
        this.tranX = tranX;
    }

    public float getTranY() {
        return tranY;
    }

    public void setTranY(float tranY) {
        this.tranY = tranY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public int getFlipState() {
        return flipState;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }

    public float getBaseW() {
        return baseW;
    }

    public void setBaseW(float baseW) {
        this.baseW = baseW;
    }

    public float getBaseH() {
        return baseH;
    }

    public void setBaseH(float baseH) {
        this.baseH = baseH;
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears myDao, after which delete and update throw.
        myDao = daoSession != null ? daoSession.getDoodleItemDataDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an object built with new fails here until
        // its DAO attaches it.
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

    /** A new random doodle id. */
    public static String doodleIdCreate() {
        // Removing the four dashes turns the 36-character UUID text into a 32-character hex key.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The time range row of this overlay (parentId = doodleId), loaded once; null when it has none.
     */
    public DurationIntervalData getDurationInterval() {
        // The flag is read outside the lock, so two threads can both run the query. Each then
        // writes the same result under the lock.
        if (!durationIntervalResolved) {
            if (daoSession == null) {
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            // Matches DurationIntervalData rows whose parentId equals this doodleId and takes only
            // one, even if several match.
            java.util.List<DurationIntervalData> list = daoSession.getDurationIntervalDataDao().queryBuilder()
                    .where(DurationIntervalDataDao.Properties.ParentId.eq(doodleId)).limit(1).list();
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
    public DoodleItemData clone() {
        try {
            // Object.clone copies every field, so the copy shares the same cached
            // DurationIntervalData object and resolved flag.
            return (DoodleItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

}
