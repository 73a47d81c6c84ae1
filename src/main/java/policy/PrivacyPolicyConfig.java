package policy;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * What the privacy-policy (or terms) screen shows: the page title, the online page (with a Chinese
 * variant) and the copy bundled in assets that is shown when the online page cannot be loaded,
 * plus the screen's colours.
 */
public class PrivacyPolicyConfig {
    @Nullable
    private String title;
    @Nullable
    private String url;
    @Nullable
    private String chineseUrl;
    @Nullable
    private String assetPath;
    @Nullable
    private String chineseAssetPath;
    @Nullable
    private Drawable background;
    @ColorInt
    private int titleColor = 0xff000000;
    @ColorInt
    private int statusBarColor = 0xffffffff;
    private boolean darkMode;

    public PrivacyPolicyConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrivacyPolicyConfig setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    /** Path of the bundled page inside assets. */
    public PrivacyPolicyConfig setAssetPath(String assetPath) {
        this.assetPath = assetPath;
        return this;
    }

    public PrivacyPolicyConfig setChineseAssetPath(String chineseAssetPath) {
        this.chineseAssetPath = chineseAssetPath;
        return this;
    }

    public PrivacyPolicyConfig setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public PrivacyPolicyConfig setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public PrivacyPolicyConfig setStatusBarColor(@ColorInt int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public PrivacyPolicyConfig setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        return this;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getChineseUrl() {
        return chineseUrl;
    }

    @Nullable
    public String getAssetPath() {
        return assetPath;
    }

    @Nullable
    public String getChineseAssetPath() {
        return chineseAssetPath;
    }

    @Nullable
    public Drawable getBackground() {
        return background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isDarkMode() {
        return darkMode;
    }
}
