package com.prisario.videoeditor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner page of themes: the banner picture and the theme names it lists. With random
 * RANDOM_GROUP the list is cut into groups of randomGroup themes and each group is shuffled.
 */
public class BannerThemeInfo {
    public static final int RANDOM_NONE = 0;
    public static final int RANDOM_GROUP = 1;

    private String bannerPath;
    private List<String> themes = new ArrayList<>();
    private int random;
    private int randomGroup = 1;

    public String getBannerPath() {
        return bannerPath;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public List<String> getThemes() {
        return themes == null ? new ArrayList<>() : themes;
    }

    public int getRandom() {
        return random;
    }

    public int getRandomGroup() {
        return Math.max(1, randomGroup);
    }
}
