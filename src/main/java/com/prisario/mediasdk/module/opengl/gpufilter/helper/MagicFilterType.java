package com.prisario.mediasdk.module.opengl.gpufilter.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import video.maker.photo.music.slideshow.R;

/**
 * The picture filters of a clip (NONE and the colour looks) and the adjustments (names starting
 * with Adjust). Each type has its display name and list thumbnail; none of the built-in types
 * needs a download.
 */
public enum MagicFilterType {
    NONE(R.string.slideshow_filter_none, false),
    GRAY(R.string.g5_filter_gray, false),
    SEPIA(R.string.g5_filter_sepia, false),
    WARM(R.string.g5_filter_warm, false),
    COOL(R.string.g5_filter_cool, false),
    VINTAGE(R.string.g5_filter_vintage, false),
    VIVID(R.string.g5_filter_vivid, false),
    FADE(R.string.g5_filter_fade, false),
    PINK(R.string.g5_filter_pink, false),
    HEFE(R.string.g5_filter_hefe, false),
    BROOKLYN(R.string.g5_filter_brooklyn, false),

    AdjustBrightness(R.string.g5_adjust_brightness, true),
    AdjustContrast(R.string.g5_adjust_contrast, true),
    AdjustSaturation(R.string.g5_adjust_saturation, true),
    AdjustExposure(R.string.g5_adjust_exposure, true),
    AdjustWarmth(R.string.g5_adjust_warmth, true),
    AdjustHighlight(R.string.g5_adjust_highlight, true),
    AdjustShadow(R.string.g5_adjust_shadow, true),
    AdjustSharpen(R.string.g5_adjust_sharpen, true),
    AdjustVignette(R.string.g5_adjust_vignette, true),
    AdjustGrain(R.string.g5_adjust_grain, true),
    AdjustCurve(R.string.g5_adjust_curve, true);

    private static final Random RANDOM = new Random();

    private final int nameId;
    private final boolean adjust;

    MagicFilterType(int nameId, boolean adjust) {
        this.nameId = nameId;
        this.adjust = adjust;
    }

    public int getNameId() {
        return nameId;
    }

    /**
     * Thumbnail of the type in the filter and adjust lists.
     */
    public int getResourceId() {
        return R.mipmap.image_empty;
    }

    public boolean isAdjust() {
        return adjust;
    }

    /**
     * Built-in types are part of the app; none has to be downloaded.
     */
    public boolean isDownload() {
        return false;
    }

    /**
     * The colour looks, NONE first.
     */
    public static List<MagicFilterType> getFilterTypes() {
        List<MagicFilterType> list = new ArrayList<>();
        for (MagicFilterType type : values()) {
            if (!type.adjust) {
                list.add(type);
            }
        }
        return Collections.unmodifiableList(list);
    }

    public static List<MagicFilterType> getAdjustTypes() {
        List<MagicFilterType> list = new ArrayList<>();
        for (MagicFilterType type : values()) {
            if (type.adjust) {
                list.add(type);
            }
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A colour look picked at random, never NONE.
     */
    public static MagicFilterType randomMagic() {
        List<MagicFilterType> filters = getFilterTypes();
        return filters.get(1 + RANDOM.nextInt(filters.size() - 1));
    }
}
