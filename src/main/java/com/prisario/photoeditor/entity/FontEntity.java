package com.prisario.photoeditor.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * A text font. Built-in fonts have language "Local" and a fontPath that is "NORMAL" (the system
 * font) or an asset path; downloadable fonts are fetched from downloadPath into savePath and
 * unpacked into unzipPath, which holds the files "font" and "preview". thumbPath is the preview
 * image on the server (or the local thumb of a built-in font) and identifies the font.
 */
public class FontEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String language;
    private String fontPath;
    private String thumbPath;
    private String downloadPath;
    private String savePath;
    private String unzipPath;
    private int sort;

    public FontEntity() {
    }

    public FontEntity(String name, String language, String fontPath, String thumbPath) {
        this.name = name;
        this.language = language;
        this.fontPath = fontPath;
        this.thumbPath = thumbPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Two entities are the same font when language, font path and thumb path match; the sort
     * order does not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontEntity)) {
            return false;
        }
        FontEntity that = (FontEntity) o;
        return Objects.equals(language, that.language)
                && Objects.equals(fontPath, that.fontPath)
                && Objects.equals(thumbPath, that.thumbPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(language, fontPath, thumbPath);
    }
}
