package com.prisario.mediasdk.module.entity;

/**
 * Aspect ratio of the output. key is the stored value and the position in the ratio list of the
 * ratio adapter; value is width / height. NONE follows the media, ADAPTER fits the view and
 * CUSTOM is set from a crop box.
 */
public enum RatioType {
    NONE(0, "NONE", 1f, true),
    _1_1(1, "1:1", 1f, true),
    _4_5(2, "4:5", 4f / 5f, false),
    _16_9(3, "16:9", 16f / 9f, true),
    _9_16(4, "9:16", 9f / 16f, true),
    _3_4(5, "3:4", 3f / 4f, true),
    _4_3(6, "4:3", 4f / 3f, true),
    _2_3(7, "2:3", 2f / 3f, false),
    _3_2(8, "3:2", 3f / 2f, false),
    _2_1(9, "2:1", 2f, false),
    _1_2(10, "1:2", 0.5f, false),
    _5_4(11, "5:4", 5f / 4f, false),
    _21_9(12, "21:9", 21f / 9f, false),
    _5_8_INCH(13, "5.8\"", 1125f / 2436f, false),
    _2DOT35_1(14, "2.35:1", 2.35f, false),
    _1DOT85_1(15, "1.85:1", 1.85f, false),
    ADAPTER(16, "ADAPTER", 1f, false),
    CUSTOM(17, "CUSTOM", 1f, false);

    private final int key;
    private final String ratioName;
    private final float value;
    private final boolean themeRatio;

    RatioType(int key, String ratioName, float value, boolean themeRatio) {
        this.key = key;
        this.ratioName = ratioName;
        this.value = value;
        this.themeRatio = themeRatio;
    }

    public int getKey() {
        return key;
    }

    /**
     * Display name, e.g. "16:9".
     */
    public String getName() {
        return ratioName;
    }

    /**
     * Width divided by height.
     */
    public float getValue() {
        return value;
    }

    /**
     * Whether a theme can be shown in this ratio.
     */
    public boolean isThemeRatio() {
        return themeRatio;
    }

    /**
     * By key; an unknown key gives NONE.
     */
    public static RatioType getRatioType(int key) {
        for (RatioType type : values()) {
            if (type.key == key) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * By a key given as text ("3"), or by display or enum name; anything else gives NONE.
     */
    public static RatioType getRatioType(String key) {
        if (key == null) {
            return NONE;
        }
        try {
            return getRatioType(Integer.parseInt(key.trim()));
        } catch (NumberFormatException ignored) {
        }
        for (RatioType type : values()) {
            if (type.ratioName.equals(key) || type.name().equals(key)) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * Ratio of a theme preview by key. A preview always has a fixed ratio, so NONE and the
     * ratios that follow the view give 3:4.
     */
    public static RatioType getRatioTypeForPreview(int key) {
        RatioType type = getRatioType(key);
        if (type == NONE || type == ADAPTER || type == CUSTOM) {
            return _3_4;
        }
        return type;
    }
}
