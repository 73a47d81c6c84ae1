package com.prisario.videoeditor.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The theme catalogue (theme_data.json): the themes, the category packages they are listed in
 * (a theme's type is the index of its package), and the banner pages. The themes are turned into
 * list entries by {@code ThemeManager.setThemeData}, which stores them here by name.
 */
public class ThemeDataInfo {
    private List<ThemeItem> themes = new ArrayList<>();
    private List<String> packages = new ArrayList<>();
    private LinkedHashMap<String, BannerThemeInfo> banners = new LinkedHashMap<>();
    private transient LinkedHashMap<String, SlideshowEntity> themeMap;

    public List<ThemeItem> getThemes() {
        return themes == null ? new ArrayList<>() : themes;
    }

    /** Category keys, in tab order. */
    public List<String> getPackages() {
        return packages == null ? new ArrayList<>() : packages;
    }

    public Map<String, BannerThemeInfo> getBannerThemes() {
        return banners == null ? new LinkedHashMap<>() : banners;
    }

    /** List entries by theme name, in catalogue order; empty until the catalogue is applied. */
    public synchronized Map<String, SlideshowEntity> getThemeMap() {
        if (themeMap == null) {
            themeMap = new LinkedHashMap<>();
        }
        return themeMap;
    }

    public synchronized void setThemeMap(Map<String, SlideshowEntity> map) {
        themeMap = new LinkedHashMap<>(map);
    }

    /** A theme of the catalogue. Paths are relative to the resource server. */
    public static class ThemeItem {
        public String name;
        public String resName;
        public int type;
        public boolean hot;
        public boolean vip;
        public String previewType;
        public String cover;
        public String pagPreview;
        public String zip;
        public long size;
        public String music;
        public List<String> transitions;
        public String particle;
        public String credits;
        public String ratio;
    }
}
