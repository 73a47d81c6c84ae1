/*
 * Maps the fixed English template names to string resources so they show in the user's language,
 * and falls back to the given name when no case matches.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;

import video.maker.photo.music.slideshow.R;

/**
 * 将模板名称的字符串进行国际化
 */
public class TemplateNameUtil {
    /**
     * Matching is exact and case-sensitive: "Cute" returns the cute string, while "cute" or "
     * Cute" comes back unchanged. A null name throws a NullPointerException, because a switch on a
     * String dereferences it.
     */
    public static String getTemplateName(Context context, String name) {
        switch (name) {
            case "Macaroon":
                // Each case resolves its resource through the given Context, so the text follows
                // that context's locale.
                return context.getString(R.string.macaroon);
            case "Emoji":
                return context.getString(R.string.emoji);
            case "Marble":
                return context.getString(R.string.marble);
            case "Memphis":
                return context.getString(R.string.memphis);
            case "Metallic Feel":
                return context.getString(R.string.metallic_feel);
            case "Geometric Collage":
                return context.getString(R.string.geometric_collage);
            case "Retro Dots":
                return context.getString(R.string.retro_dots);
            case "Texture":
                return context.getString(R.string.texture);
            case "Painting":
                return context.getString(R.string.painting);
            case "Paper":
                return context.getString(R.string.paper);
            case "Cartoon":
                return context.getString(R.string.cartoon);
            case "Cloth Pattern":
                return context.getString(R.string.cloth_pattern);
            case "Graphics":
                return context.getString(R.string.graphics);
            case "Holo":
                return context.getString(R.string.holo);
            case "Shining":
                return context.getString(R.string.shining);
            case "Color Cartoon":
                return context.getString(R.string.color_cartoon);
            case "Cute":
                return context.getString(R.string.cute);
            case "Birthday":
                return context.getString(R.string.birthday);
            case "Love Story":
                return context.getString(R.string.love_stroy);
            case "Weather":
                return context.getString(R.string.weather);
            case "Tags":
                return context.getString(R.string.tags);
            case "Celebration":
                return context.getString(R.string.celebration);
            case "Festival":
                return context.getString(R.string.festival);
            case "Christmas Box":
                return context.getString(R.string.christmas_box);
            case "Thanksgiving Day":
                return context.getString(R.string.thanksgiving_day);
            case "Winter Holiday":
                return context.getString(R.string.winter_holiday);
        }
        // Names without a case pass through as they are, so such templates still get a label, only
        // untranslated.
        return name;
    }
}
