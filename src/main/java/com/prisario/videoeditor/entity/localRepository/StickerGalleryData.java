/*
 * Holds one row of the sticker history table as a plain value object, which StickerGalleryDataDao
 * reads and writes by column position. The shorter constructors leave id null so an insert assigns
 * the key, and the four-argument one also leaves updateTime null.
 */
package com.prisario.videoeditor.entity.localRepository;


/**
 * A sticker the user picked, for the history (isGallery false: a bundled or downloaded sticker,
 * by path or by resource id) or the gallery (isGallery true: a picture of the user's).
 */
public class StickerGalleryData {
    private Long id;
    /**
     * May be null; the PATH column accepts NULL and is indexed for lookups by path.
     */
    private String path;
    private boolean gif;
    /**
     * Defaults to 0 when not set, because RESOURCE_ID is NOT NULL.
     */
    private int resourceId;
    private boolean isGallery;
    /**
     * Stored as milliseconds since the epoch; null is stored as NULL.
     */
    private java.util.Date updateTime;

    public StickerGalleryData() {
    }

    /**
     * The parameter order matches the columns 0 to 5, which StickerGalleryDataDao.readEntity
     * passes positionally.
     */
    public StickerGalleryData(Long id, String path, boolean gif, int resourceId, boolean isGallery, java.util.Date updateTime) {
        this.id = id;
        this.path = path;
        this.gif = gif;
        this.resourceId = resourceId;
        this.isGallery = isGallery;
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

    /**
     * isGif and getGif both return the same flag; the DAO reads it through isGif.
     */
    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean getIsGallery() {
        return isGallery;
    }

    public void setIsGallery(boolean isGallery) {
        this.isGallery = isGallery;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A null id makes the DAO's insert assign a new key.
     */
    public StickerGalleryData(String path, boolean gif, int resourceId, boolean isGallery, java.util.Date updateTime) {
        this(null, path, gif, resourceId, isGallery, updateTime);
    }

    public StickerGalleryData(String path, boolean gif, int resourceId, boolean isGallery) {
        this(null, path, gif, resourceId, isGallery, null);
    }

    public boolean getGif() {
        return gif;
    }

}
