package com.prisario.videoeditor.entity;


/**
 * A draft: its name, cover, length, the theme, transition series and inner border it uses. Its clips,
 * tracks and overlays are stored in the local repository tables under its projectId.
 */
public class Project implements Cloneable {
    private String projectId;
    private String projectName;
    private String coverPath;
    private long duration;
    private String copyId;
    private java.util.Date createTime;
    private java.util.Date updateTime;
    private String themeName;
    private String transitionSeries;
    private com.prisario.mediasdk.module.opengl.InnerBorder innerBorder;
    private transient boolean select;
    private transient int adapterW;
    private transient int adapterH;

    public Project() {
    }

    public Project(String projectId, String projectName, String coverPath, long duration, String copyId, java.util.Date createTime, java.util.Date updateTime, String themeName, String transitionSeries, com.prisario.mediasdk.module.opengl.InnerBorder innerBorder) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.coverPath = coverPath;
        this.duration = duration;
        this.copyId = copyId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.themeName = themeName;
        this.transitionSeries = transitionSeries;
        this.innerBorder = innerBorder;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCopyId() {
        return copyId;
    }

    public void setCopyId(String copyId) {
        this.copyId = copyId;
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

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getTransitionSeries() {
        return transitionSeries;
    }

    public void setTransitionSeries(String transitionSeries) {
        this.transitionSeries = transitionSeries;
    }

    public com.prisario.mediasdk.module.opengl.InnerBorder getInnerBorder() {
        return innerBorder;
    }

    public void setInnerBorder(com.prisario.mediasdk.module.opengl.InnerBorder innerBorder) {
        this.innerBorder = innerBorder;
    }

    /** Width of the preview size the project's media are fitted to (not stored; 0 = unknown). */
    public int getAdapterW() {
        return adapterW;
    }

    public void setAdapterW(int adapterW) {
        this.adapterW = adapterW;
    }

    /** Height of the preview size the project's media are fitted to (not stored; 0 = unknown). */
    public int getAdapterH() {
        return adapterH;
    }

    public void setAdapterH(int adapterH) {
        this.adapterH = adapterH;
    }

    /** Whether the draft is ticked in the drafts list (not stored). */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Gives the project a new random id, e.g. for a copy. copyId keeps the id of the project the
     * copies stem from.
     */
    public void randomProjectId() {
        projectId = java.util.UUID.randomUUID().toString().replace("-", "");
        if (copyId == null) {
            copyId = projectId;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Project copy = (Project) super.clone();
        copy.createTime = createTime == null ? null : new java.util.Date(createTime.getTime());
        copy.updateTime = updateTime == null ? null : new java.util.Date(updateTime.getTime());
        return copy;
    }


    /** 1 when the draft was made in the theme editor (its editor opens in theme mode). */
    private int themeTab;

    public int getThemeTab() {
        return themeTab;
    }

    public void setThemeTab(int themeTab) {
        this.themeTab = themeTab;
    }
}
