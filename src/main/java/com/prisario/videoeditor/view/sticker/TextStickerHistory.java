/*
 * Remembers two snapshots of a TextSticker's options: saveUndoState takes one and saveRedoState
 * takes the other. Each stores whatever TextStickerOptions object the sticker's getOptions returns
 * at that moment. The nested TextStickerOptions is a plain holder for a text sticker's look: text
 * and font, colors, stroke, shadow, background, padding, alignment, size limits, rotation, opacity
 * and several TextPaint objects. It has only setters and getters, so the code that fills it must
 * keep its fields consistent.
 */
package com.prisario.videoeditor.view.sticker;

import android.text.Layout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.TextConfig;

public class TextStickerHistory {

    /**
     * Overwrites any earlier redo snapshot, so only one level is held.
     */
    public void saveRedoState() {
        redoOptions = sticker.getOptions();
    }

    /**
     * Works like saveRedoState but fills the undo slot. Calling it twice replaces the first
     * snapshot.
     */
    public void saveUndoState() {
        undoOptions = sticker.getOptions();
    }

    public TextStickerHistory(TextSticker sticker) {
        this.sticker = sticker;
    }


    /**
     * Fixed at construction and read by both save methods, so a null sticker would make them
     * throw.
     */
    private TextSticker sticker;
    private TextStickerOptions undoOptions;
    private TextStickerOptions redoOptions;

    /**
     * Each setter stores its argument as given, with no range or null checks. Negative sizes, any
     * opacity value or null colors pass straight through.
     */
    public static class TextStickerOptions {
        private Layout.Alignment alignment;
        private ColorEntity shadowColor;
        /**
         * Stored as int, so any fractional shadow radius or offset must be rounded before it is
         * set.
         */
        private int shadowRadius;
        /**
         * The four TextPaint fields hold references, so later changes to those paint objects also
         * show when the options are read back.
         */
        private TextPaint strokePaint;
        private TextPaint fillPaint;
        private int shadowDx;
        private int shadowDy;
        private TextPaint shadowPaint;
        private ColorEntity backgroundColor;
        private int backgroundPadding;
        /**
         * Opacity is a bare int whose range is not checked here.
         */
        private int opacity;
        private TextPaint paint;
        // 字体
        private FontEntity font;
        // 颜色
        private ColorEntity textColor;
        // 大小
        private int textSize;
        // 描边
        private ColorEntity strokeColor;
        /**
         * Stroke width is kept apart from strokePaint, and setting one does not update the other.
         */
        private int strokeWidth;
        // 文本内填充
        private int padding;
        // 样式
        private int style;
        /**
         * maxWidth and maxLines are stored limits only, and nothing in this class applies them to
         * the text.
         */
        private int maxWidth;
        // 文本内容
        private String text;
        // 是否有效
        private boolean enabled;
        private int maxLines;
        /**
         * Rotation is an int stored separately from any sticker matrix.
         */
        private int rotation;
        /**
         * config sits beside the individual fields, and the class does not keep it in step with
         * them.
         */
        private TextConfig config;

        public void setShadowColor(ColorEntity shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        public void setStrokeColor(ColorEntity strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setStrokePaint(TextPaint strokePaint) {
            this.strokePaint = strokePaint;
        }

        public void setStyle(int style) {
            this.style = style;
        }


        public void setFont(FontEntity font) {
            this.font = font;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
        }

        public void setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
        }

        public void setShadowPaint(TextPaint shadowPaint) {
            this.shadowPaint = shadowPaint;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }


        public void setAlignment(Layout.Alignment alignment) {
            this.alignment = alignment;
        }

        public void setBackgroundColor(ColorEntity backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBackgroundPadding(int backgroundPadding) {
            this.backgroundPadding = backgroundPadding;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public void setOpacity(int opacity) {
            this.opacity = opacity;
        }

        public void setFillPaint(TextPaint fillPaint) {
            this.fillPaint = fillPaint;
        }

        public void setText(String text) {
            this.text = text;
        }


        public void setTextColor(ColorEntity textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }


        public void setConfig(TextConfig config) {
            this.config = config;
        }

        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        public void setPaint(TextPaint paint) {
            this.paint = paint;
        }

        public Layout.Alignment getAlignment() {
            return alignment;
        }

        public ColorEntity getShadowColor() {
            return shadowColor;
        }

        public int getShadowRadius() {
            return shadowRadius;
        }

        public int getPadding() {
            return padding;
        }

        public ColorEntity getStrokeColor() {
            return strokeColor;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public TextPaint getStrokePaint() {
            return strokePaint;
        }

        public int getStyle() {
            return style;
        }


        public FontEntity getFont() {
            return font;
        }

        public int getShadowDx() {
            return shadowDx;
        }

        public int getShadowDy() {
            return shadowDy;
        }

        public TextPaint getShadowPaint() {
            return shadowPaint;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public ColorEntity getBackgroundColor() {
            return backgroundColor;
        }

        public int getBackgroundPadding() {
            return backgroundPadding;
        }

        public int getRotation() {
            return rotation;
        }

        public int getOpacity() {
            return opacity;
        }

        public TextPaint getFillPaint() {
            return fillPaint;
        }

        public String getText() {
            return text;
        }

        public ColorEntity getTextColor() {
            return textColor;
        }

        public int getTextSize() {
            return textSize;
        }


        public TextConfig getConfig() {
            return config;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public TextPaint getPaint() {
            return paint;
        }

        public boolean isEnabled() {
            return enabled;
        }


    }
}
