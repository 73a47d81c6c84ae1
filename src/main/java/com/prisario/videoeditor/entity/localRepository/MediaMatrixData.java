/*
 * Holds one row of the crop table as a plain value object. MediaMatrixDataDao fills it by column
 * position through the nine-argument constructor and writes it back through the getters. The copy
 * made by clone has no id, so inserting it adds a row rather than overwriting the row it came
 * from.
 */
package com.prisario.videoeditor.entity.localRepository;


/**
 * The crop of a stored clip (parentid = the clip's mediaId): a photo's crop box in its own pixels
 * and a video's crop texture coordinates (8 floats, comma separated).
 */
public class MediaMatrixData implements Cloneable {
    /**
     * Null until the row is inserted or loaded; MediaMatrixDataDao.updateKeyAfterInsert then sets
     * it to the new row id.
     */
    private Long id;
    private String projectId;
    private String parentid;
    /**
     * Stored in HAS_CROP_RECT as 1 for true and 0 for false.
     */
    private boolean hasCropRect;
    private float cropLeft;
    private float cropTop;
    private float cropRight;
    private float cropBottom;
    /**
     * May be null, because CROP_TEXTURE is the one crop column that allows NULL.
     */
    private String cropTexture;

    public MediaMatrixData() {
    }

    /**
     * The argument order is the table's column order 0 to 8, and MediaMatrixDataDao.readEntity
     * calls this constructor positionally, so reordering the parameters silently swaps columns on
     * read.
     */
    public MediaMatrixData(Long id, String projectId, String parentid, boolean hasCropRect, float cropLeft, float cropTop, float cropRight, float cropBottom, String cropTexture) {
        this.id = id;
        this.projectId = projectId;
        this.parentid = parentid;
        this.hasCropRect = hasCropRect;
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
        this.cropTexture = cropTexture;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public boolean getHasCropRect() {
        return hasCropRect;
    }

    public void setHasCropRect(boolean hasCropRect) {
        this.hasCropRect = hasCropRect;
    }

    public float getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(float cropLeft) {
        this.cropLeft = cropLeft;
    }

    public float getCropTop() {
        return cropTop;
    }

    public void setCropTop(float cropTop) {
        this.cropTop = cropTop;
    }

    public float getCropRight() {
        return cropRight;
    }

    public void setCropRight(float cropRight) {
        this.cropRight = cropRight;
    }

    public float getCropBottom() {
        return cropBottom;
    }

    public void setCropBottom(float cropBottom) {
        this.cropBottom = cropBottom;
    }

    public String getCropTexture() {
        return cropTexture;
    }

    public void setCropTexture(String cropTexture) {
        this.cropTexture = cropTexture;
    }

    /** A detached copy without id, to be inserted as a new row. */
    @Override
    public MediaMatrixData clone() {
        try {
            // The field-by-field copy shares nothing mutable, because every field is a boxed
            // number, a primitive or a String.
            MediaMatrixData copy = (MediaMatrixData) super.clone();
            // With a null id, MediaMatrixDataDao.hasKey returns false for the copy, and insertion
            // binds no ID so SQLite assigns a fresh one.
            copy.id = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here; reaching this line
            // would mean that contract broke.
            throw new AssertionError(e);
        }
    }

}
