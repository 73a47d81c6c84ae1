package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

import java.io.Serializable;

/**
 * A theme as listed in the theme pickers: its index in the theme list, name (key in the theme
 * map) and display name (resName), the theme it applies (themeEnum), the ratio of its preview,
 * the preview animation, its cover on the server (resRequestPath), the url of its resource zip
 * (zipPath, size bytes; unpacked to savePath) and of its music (musicDownPath, kept at
 * musicLocalPath). A theme with no zip is bundled.
 */
public class SlideshowEntity implements Serializable {
    private int index;
    private String name;
    private String resName;
    private ThemeEnum themeEnum;
    private RatioType previewType = RatioType._3_4;
    private String pagPreviewPath;
    private String resRequestPath;
    private String zipPath;
    private String savePath;
    private String musicLocalPath;
    private String musicDownPath;
    private long size;
    private boolean isHot;
    private boolean isVip;
    private boolean isOnline;
    private String tag;

    public SlideshowEntity() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    /** The theme's id as the theme manager resolves it (what download events carry). */
    public int getThemeConstanType() {
        return theme.download.ThemeResolver.INSTANCE.themeIdOf(themeEnum);
    }

    public void setThemeEnum(ThemeEnum themeEnum) {
        this.themeEnum = themeEnum;
    }

    public RatioType getPreviewType() {
        return previewType;
    }

    public void setPreviewType(RatioType previewType) {
        this.previewType = previewType;
    }

    public String getPagPreviewPath() {
        return pagPreviewPath;
    }

    public void setPagPreviewPath(String pagPreviewPath) {
        this.pagPreviewPath = pagPreviewPath;
    }

    public String getResRequestPath() {
        return resRequestPath;
    }

    public void setResRequestPath(String resRequestPath) {
        this.resRequestPath = resRequestPath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Path of the theme's own music on the device, or null when it has none.
     */
    public String getMusicLocalPath() {
        return musicLocalPath;
    }

    public void setMusicLocalPath(String musicLocalPath) {
        this.musicLocalPath = musicLocalPath;
    }

    /**
     * Url of the theme's own music on the server, or null when it has none.
     */
    public String getMusicDownPath() {
        return musicDownPath;
    }

    public void setMusicDownPath(String musicDownPath) {
        this.musicDownPath = musicDownPath;
    }

    /**
     * Same as {@link #getSavePath()}: the folder the theme is unpacked to.
     */
    public String getPath() {
        return savePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Whether the theme's resources have to be downloaded.
     */
    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SlideshowEntity)) {
            return false;
        }
        SlideshowEntity other = (SlideshowEntity) o;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "SlideshowEntity{" + name + ", index=" + index + '}';
    }
}
