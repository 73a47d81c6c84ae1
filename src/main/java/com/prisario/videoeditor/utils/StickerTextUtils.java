package com.prisario.videoeditor.utils;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;

import java.util.Locale;

/**
 * Text helpers of the text sticker: case formats, measuring, the multicolour and mask layers and
 * colour alpha.
 */
public final class StickerTextUtils {

    /**
     * Colours that the multicolour mode gives to successive characters.
     */
    private static final int[] MULTIPLE_COLORS = {
            0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF4CD964, 0xFF5AC8FA, 0xFF007AFF, 0xFF5856D6
    };

    private StickerTextUtils() {
    }

    /**
     * Format 0 keeps the text, 1 upper-cases it, 2 lower-cases it and 3 capitalises each word.
     * Null stays null.
     */
    public static String formatText(int textFormat, String text) {
        if (text == null) {
            return null;
        }
        switch (textFormat) {
            case 1:
                return text.toUpperCase(Locale.getDefault());
            case 2:
                return text.toLowerCase(Locale.getDefault());
            case 3: {
                StringBuilder builder = new StringBuilder(text.length());
                boolean wordStart = true;
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (Character.isWhitespace(c)) {
                        wordStart = true;
                        builder.append(c);
                    } else if (wordStart) {
                        builder.append(Character.toUpperCase(c));
                        wordStart = false;
                    } else {
                        builder.append(Character.toLowerCase(c));
                    }
                }
                return builder.toString();
            }
            case 0:
            default:
                return text;
        }
    }

    /**
     * Width of the widest line of text in the paint.
     */
    public static float measureWidth(TextPaint paint, String text) {
        if (text == null) {
            return 0f;
        }
        float max = 0f;
        for (String line : text.split("\n", -1)) {
            max = Math.max(max, paint.measureText(line));
        }
        return max;
    }

    /**
     * Colours each visible character with the next multicolour entry at the given alpha.
     */
    public static void applyMultipleColor(SpannableString text, int alpha) {
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                continue;
            }
            int color = MULTIPLE_COLORS[index % MULTIPLE_COLORS.length];
            text.setSpan(new ForegroundColorSpan(applyAlpha(alpha / 255f, color)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
    }

    /**
     * The text with a blur over its whole length, drawn under the fill as a glow.
     */
    public static CharSequence createMaskText(String text) {
        SpannableString mask = new SpannableString(text == null ? "" : text);
        mask.setSpan(new MaskFilterSpan(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)), 0, mask.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mask;
    }

    /**
     * The colour with its alpha multiplied by ratio (0..1).
     */
    public static int applyAlpha(float ratio, int color) {
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, ratio)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
