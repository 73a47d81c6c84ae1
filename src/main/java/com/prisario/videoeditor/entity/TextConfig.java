/*
 * Exposes only getters, so every value comes from the JSON it is read from, and any key the JSON
 * omits keeps the field's initial value. That makes the initial values the effective defaults of a
 * preset. The shader, gradient, multi-colour and blur indexes start at -1 and stay unset. Bubble,
 * text colour, background, border, shadow, format and alignment indexes start at 0 and so pick the
 * first entry of their lists. The text colour ratio starts at 100, and every other ratio starts at
 * 0.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * A preset text style (a bubble in the text panel), read from JSON. The indexes point into the
 * colour, shader, bubble, format and alignment lists; an index below 0 leaves that part unset.
 * Ratios are percentages (0..100).
 */
public class TextConfig implements Serializable {
    private String previewIcon;
    private String typefaceThumb;
    /**
     * Defaults to 0, not -1, so a preset without a bubble key still gets the first bubble.
     */
    private int bubbleIndex;
    /**
     * The -1 default means a preset that omits this key applies no bitmap shader; the same holds
     * for the next four indexes.
     */
    private int textBitmapShaderIndex = -1;
    private int textMultipleColorShaderIndex = -1;
    private int textGradientColorIndex = -1;
    private int textMultipleColorIndex = -1;
    private int textBlurColorIndex = -1;
    private int textColorIndex;
    /**
     * Starts at 100 percent, while the background, border and shadow ratios below start at 0
     * percent unless the JSON sets them.
     */
    private int textColorRatio = 100;
    private int bgColorEntityIndex;
    private int bgColorRatio;
    private int borderColorEntityIndex;
    private int borderColorRatio;
    private int shadowColorEntityIndex;
    private int shadowColorRatio;
    /**
     * Radius and layer are plain integers from the JSON with no range applied here; both default
     * to 0.
     */
    private int shadowLayerRadius;
    private int shadowLayer;
    private int letterSpacing;
    private int lineSpacing;
    private int textFormatIndex;
    private int alignmentIndex;
    private boolean hasUnderline;
    private boolean bold;
    private boolean italic;

    public String getPreviewIcon() {
        return previewIcon;
    }

    public String getTypefaceThumb() {
        return typefaceThumb;
    }

    public int getBubbleIndex() {
        return bubbleIndex;
    }

    public int getTextBitmapShaderIndex() {
        return textBitmapShaderIndex;
    }

    public int getTextMultipleColorShaderIndex() {
        return textMultipleColorShaderIndex;
    }

    public int getTextGradientColorIndex() {
        return textGradientColorIndex;
    }

    public int getTextMultipleColorIndex() {
        return textMultipleColorIndex;
    }

    public int getTextBlurColorIndex() {
        return textBlurColorIndex;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public int getBgColorEntityIndex() {
        return bgColorEntityIndex;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public int getBorderColorEntityIndex() {
        return borderColorEntityIndex;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public int getShadowColorEntityIndex() {
        return shadowColorEntityIndex;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public int getShadowLayerRadius() {
        return shadowLayerRadius;
    }

    public int getShadowLayer() {
        return shadowLayer;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTextFormatIndex() {
        return textFormatIndex;
    }

    public int getAlignmentIndex() {
        return alignmentIndex;
    }

    public boolean isHasUnderline() {
        return hasUnderline;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
