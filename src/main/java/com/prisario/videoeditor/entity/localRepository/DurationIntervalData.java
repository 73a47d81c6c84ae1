/*
 * Holds one stored time range (start, end, interval and a cut flag) tied to a project and to a
 * parent row by id. DurationIntervalDataDao maps each field to a column of DURATION_INTERVAL_DATA
 * and writes the generated id back after insert. clone gives an id-less copy, so a second row can
 * be inserted from an existing one.
 */
package com.prisario.videoeditor.entity.localRepository;


/**
 * The time range of a stored track or overlay (parentId = its audioId or doodleId).
 */
public class DurationIntervalData implements Cloneable {
    /**
     * Row key; null until the DAO inserts the row and writes the new AUTOINCREMENT value back
     * through updateKeyAfterInsert.
     */
    private Long id;
    private String projectId;
    private String parentId;
    private int startDuration;
    private int endDuration;
    private int interval;
    private boolean modeCut;

    public DurationIntervalData() {
    }

    public DurationIntervalData(Long id, String projectId, String parentId, int startDuration, int endDuration, int interval, boolean modeCut) {
        this.id = id;
        this.projectId = projectId;
        this.parentId = parentId;
        this.startDuration = startDuration;
        this.endDuration = endDuration;
        this.interval = interval;
        this.modeCut = modeCut;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean getModeCut() {
        return modeCut;
    }

    public void setModeCut(boolean modeCut) {
        this.modeCut = modeCut;
    }

    /** A detached copy without id, to be inserted as a new row. */
    @Override
    public DurationIntervalData clone() {
        try {
            DurationIntervalData copy = (DurationIntervalData) super.clone();
            // With id cleared the DAO binds NULL for the key, so SQLite assigns a fresh id on
            // insert instead of clashing with the source row's primary key.
            copy.id = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, so it is rethrown as an
            // error rather than declared.
            throw new AssertionError(e);
        }
    }

}
