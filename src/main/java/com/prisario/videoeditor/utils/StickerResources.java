package com.prisario.videoeditor.utils;

import video.maker.photo.music.slideshow.R;

/**
 * Built-in resources of the text stickers: font families, bubble backgrounds and the text
 * textures. Bubble index i of a text style preset names getBubbleIds()[i].
 */
public final class StickerResources {

    public static final String[] fontFamilies = {
            "sans-serif-medium", "sans-serif", "serif", "monospace", "sans-serif-condensed", "cursive"
    };

    public static final int[] bitmapShaderIds = {
            R.mipmap.text_bitmap_shader_0, R.mipmap.text_bitmap_shader_1
    };

    public static final int[] multipleColorShaderIds = {
            R.mipmap.text_multiple_color_shader_0, R.mipmap.text_multiple_color_shader_1
    };

    private static final int[] BUBBLE_IDS = {
            R.mipmap.sticker_background0, R.mipmap.sticker_background1, R.mipmap.sticker_background2,
            R.mipmap.sticker_background3, R.mipmap.sticker_background4, R.mipmap.sticker_background5,
            R.mipmap.sticker_background6, R.mipmap.sticker_background7, R.mipmap.sticker_background8,
            R.mipmap.sticker_background9, R.mipmap.sticker_background10, R.mipmap.sticker_background11,
            R.mipmap.sticker_background12, R.mipmap.sticker_background13, R.mipmap.sticker_background14
    };

    private StickerResources() {
    }

    public static int[] getBubbleIds() {
        return BUBBLE_IDS.clone();
    }

    /**
     * Backgrounds offered on the bubble page, in page order.
     */
    public static int[] getDrawableIds() {
        return BUBBLE_IDS.clone();
    }

    /**
     * Icons of the bubble page, one per entry of getDrawableIds(): the backgrounds themselves.
     */
    public static int[] getThumbIds() {
        return BUBBLE_IDS.clone();
    }

    /**
     * Textures of the doodle mosaic page from its third item on (items 0 and 1 are the pixelated
     * and blurred picture).
     */
    public static int[] getMosaicResources() {
        return new int[]{bitmapShaderIds[0], bitmapShaderIds[1], multipleColorShaderIds[0], multipleColorShaderIds[1]};
    }

    /**
     * Pictures of the doodle material page, one group per item; the pen stamps a group's pictures
     * in turn.
     */
    public static int[][] getMaterialResources() {
        return new int[][]{{BUBBLE_IDS[0], BUBBLE_IDS[1], BUBBLE_IDS[2]}, {BUBBLE_IDS[3], BUBBLE_IDS[4]}, {BUBBLE_IDS[5]}};
    }
}
