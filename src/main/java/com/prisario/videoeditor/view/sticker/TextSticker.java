/*
 * Draws a text sticker: a background drawable, with text painted on top through up to four stacked
 * StaticLayouts (shadow, stroke, optional mask, fill), each built from its own TextPaint. Style
 * setters change the paints or plain fields, and resizeText then picks a text size and rebuilds
 * every layout. It must therefore run after changes to text, format, spacing or background, and
 * before draw, which uses the layouts without null checks. The background is either a
 * GradientDrawable that resizeText resizes to fit the text, or an image resource whose per-style
 * padding fixes textRect. setTextConfig applies a whole preset, and getOptions/setOptions take and
 * restore a snapshot of the state.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.ColorManager;
import com.prisario.videoeditor.utils.StickerResources;
import com.prisario.videoeditor.utils.StickerTextUtils;

import video.maker.photo.music.slideshow.R;

import com.prisario.videoeditor.utils.DensityUtils;
import ui.ScreenUtils;
import data.FontManager;

public class TextSticker extends Sticker {
    /**
     * 默认缩放值
     */
    public static final float DEFAULT_ZOOM_VALUE = 20f;
    /**
     * A single ellipsis character, appended when text is cut short to fit the box at the minimum
     * size.
     */
    private static final String mEllipsis = "\u2026";
    /**
     * Padding in pixels around the text inside a GradientDrawable background, on every side.
     * resizeText adds twice this to the layout size.
     */
    private static int textPadding = 16;
    /**
     * Full intrinsic bounds of the background drawable, set by setDrawable and applied before each
     * background draw.
     */
    private final Rect realBounds;
    /**
     * Layout drawn first, with shadowTextPaint. Its glyphs carry the shadow layer, so it sits
     * under every other layer.
     */
    private StaticLayout shadowStaticLayout;
    private int curX;
    private int drawableId;
    /**
     * Stored and returned only; nothing in this class reads it.
     */
    private float oldZoomValue;
    /**
     * Base multiplier. Every layout adds mLineSpacing / 100 to it, so a line spacing of 50 gives
     * 1.5.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * Starts at DEFAULT_ZOOM_VALUE. It is only stored and returned here.
     */
    private float zoomValue = DEFAULT_ZOOM_VALUE;
    /**
     * Lower bound for the shrink loop in resizeText, in pixels. The constructor sets it from 0sp,
     * so by default text may shrink to size 0.
     */
    private float minTextSizePixels;
    /**
     * Starting text size for most backgrounds, and the fixed size on the GradientDrawable path.
     * setMaxTextSize replaces it.
     */
    private float maxTextSizePixels;
    /**
     * Starting size for backgrounds 1, 4, 12 and 13 in resizeText (32sp).
     */
    private float maxTextSizePixels2Line;
    /**
     * Starting size for background 2 in resizeText (48sp).
     */
    private float maxTextSizePixels3Line;
    /**
     * When 0 or more, resizeText adds multi-colour spans to the fill text, and isColorText reports
     * false without a shader. setTextColorEntity resets it to -1.
     */
    private int multipleColorIndex = -1;  //多彩色渐变的第几种（默认-1 无渐变）
    /**
     * When 0 or more, draw paints maskStaticLayout between the stroke and the fill.
     */
    private int blurColorIndex = -1;    //遮罩颜色的第几种（默认-1 不绘制遮罩层）
    // 当前已注入文本内容
    private String text;
    /**
     * Background; null only after release. getWidth, getHeight and the background colour methods
     * read it without a check.
     */
    private Drawable drawable;
    @NonNull
    private TextPaint textPaint;
    @NonNull
    private TextPaint maskTextPaint;
    @NonNull
    private TextPaint borderTextPaint;
    @NonNull
    private TextPaint shadowTextPaint;
    private FontEntity fontEntity;
    private final Context context;
    @NonNull
    private Layout.Alignment alignment;
    /**
     * Format code passed to StickerTextUtils.formatText each time the text is laid out.
     * setTextConfig sets it only for indexes 0 to 3.
     */
    private int textFormat;
    private TextConfig textConfig;
    private String textConfigPath;

    private ColorEntity textColorEntity = new ColorEntity(0, Color.WHITE);
    /**
     * Text opacity, 0 to 100. Converted to 0 to 255 with ratio * 255 / 100, so 60 gives 153.
     */
    private int textColorRatio = 100;
    /**
     * Last non-zero text opacity. It stays at 40 after values of 40 then 0, so the shown value
     * survives a hide.
     */
    private int textColorRatioShow = 100;

    private ColorEntity bgColorEntity = new ColorEntity(0, Color.TRANSPARENT);
    /**
     * Background opacity, 0 to 100. It is reset by setStickerBackgroundDrawable to 0 for gradient
     * backgrounds and 100 for image backgrounds.
     */
    private int bgColorRatio = 100;
    private int bgColorRatioShow = 100;
    //描边样式ColorEntity
    private ColorEntity borderColorEntity = new ColorEntity(0, Color.TRANSPARENT);
    // 描边宽度比例 0~100
    private int borderColorRatio = 50;

    //阴影样式ColorEntity
    private ColorEntity shadowColorEntity = new ColorEntity(0, Color.TRANSPARENT);
    // 阴影颜色透明度 0~100
    private int shadowColorRatio = 100;
    private int shadowColorRatioShow = 100;
    /**
     * Blur setting, 0 to 100. setShadowLayer turns it into a radius of 0.1 + value * 3 / 100
     * pixels.
     */
    private int mShadowLayerRadius = 50;
    /**
     * Offset setting, 0 to 100. Used for both x and y as value * 6 / 100 pixels, so 50 shifts the
     * shadow 3 pixels right and 3 down.
     */
    private int mShadowLayer = 50;

    private int mLetterSpacing;
    private int mLineSpacing;
    private boolean hasUnderline;
    /**
     * While true, getInputHeight and getInputingWidth report 70% of the drawable size.
     */
    private boolean isInputing;

    /**
     * Area of the background where text is laid out. Its width becomes the layout width and its
     * height is the limit in the image-background fitting loop.
     */
    private Rect textRect;
    /**
     * Main fill layout. It is built from spannableString so multi-colour spans and shaders show.
     */
    private StaticLayout staticLayout;
    /**
     * Outline layout. draw skips it when borderColorRatio is 0.
     */
    private StaticLayout borderStaticLayout;
    private SpannableString spannableString;
    /**
     * Layout of StickerTextUtils.createMaskText output, drawn only when blurColorIndex is 0 or
     * more.
     */
    private StaticLayout maskStaticLayout;
    /**
     * When false, setShadowLayer uses alpha 0, so the shadow layout draws but its shadow does not
     * show.
     */
    private boolean shadowEnable = false;

    /**
     * A drawableId of 0 is treated as sticker_background0. The order of steps matters: the derived
     * paints are copied only after the fill paint has its size and typeface, the shadow layer
     * needs shadowTextPaint, and setTextColorEntity needs a drawable for getWidth/getHeight. No
     * layout exists until resizeText runs.
     */
    public TextSticker(@NonNull Context context, int drawableId) {
        super();
        this.context = context;
        this.drawableId = drawableId;
        if (this.drawableId == 0) {
            this.drawableId = R.mipmap.sticker_background0;
        }
        this.realBounds = new Rect();
        this.textRect = new Rect();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        minTextSizePixels = DensityUtils.spToPx(context, 0);
        maxTextSizePixels = DensityUtils.spToPx(context, 24);
        maxTextSizePixels2Line = DensityUtils.spToPx(context, 32);
        maxTextSizePixels3Line = DensityUtils.spToPx(context, 48);
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setTextSize(minTextSizePixels);
        textPaint.setTypeface(Typeface.create(StickerResources.fontFamilies[0], Typeface.NORMAL));
        maskTextPaint = new TextPaint(textPaint);
        maskTextPaint.setColor(0xffff2fca);
        borderTextPaint = new TextPaint(textPaint);
        borderTextPaint.setStyle(Paint.Style.STROKE);
        // Stroke width from the default ratio of 50: 50 * 6 / 100 = 3 pixels.
        borderTextPaint.setStrokeWidth((float) borderColorRatio * 6 / 100f);
        borderTextPaint.setColor(borderColorEntity.getColor0());
        shadowTextPaint = new TextPaint(textPaint);
        setShadowLayer();
        setStickerBackgroundDrawable(this.drawableId);
        setTextColorEntity(textColorEntity);
    }

    /**
     * Turns the shadow on in opaque black. setShadowColorRatio also refreshes the shadow layer, so
     * the change shows on the next draw.
     */
    private void changeShadowByBackDrawable() {
        shadowEnable = true;
        shadowColorEntity = new ColorEntity(0, Color.BLACK);
        setShadowColorRatio(100);
    }

    /**
     * 文本渐变色Shader
     */
    private TextSticker setMultipleColorShader(Bitmap bitmap) {
        float sx = 1.0f;
        float sy = 1.0f;
        Matrix matrix = new Matrix();
        if (staticLayout.getWidth() > staticLayout.getHeight()) {
            sx = (float) (staticLayout.getHeight() * 1.0) / bitmap.getHeight();
            sy = sx;
        } else {
            sx = (float) (staticLayout.getWidth() * 1.0) / bitmap.getWidth();
            sy = sx;
        }
        matrix.setScale(sx, sy);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        textPaint.setShader(shader);
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Filter flags are added to the canvas so the background bitmap and text are smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        Matrix matrix;
        // The flip is pre-scaled about the sticker centre onto a new matrix, leaving the one from
        // getMatrix unchanged, so the flipped sticker stays in place.
        if (isFlippedHorizontally() || isFlippedVertically()) {
            matrix = new Matrix();
            matrix.set(getMatrix());
            matrix.preScale(isFlippedHorizontally() ? -1f : 1f, isFlippedVertically() ? -1f : 1f, getWidth() / 2f, getHeight() / 2f);
        } else {
            matrix = getMatrix();
        }
        canvas.concat(matrix);
        if (drawable != null) {
            // 绘制背景
            drawable.setBounds(this.realBounds);
            drawable.draw(canvas);
        }
        // The background is drawn under its own save/restore, and the text is drawn under a second
        // one with the same matrix.
        canvas.restore();
        canvas.save();
        canvas.concat(matrix);
        // When textRect is as wide as the sticker, the text starts at x 0 and is centred on the
        // whole height. Otherwise it is centred in textRect: with top 12, height 176 and layout
        // height 80, y = 12 + 88 - 40 = 60. Integer division rounds each half down.
        if (textRect.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }
        // 2.绘制文本阴影
        shadowStaticLayout.draw(canvas);
        // 3.描边
        if (borderColorRatio != 0)
            borderStaticLayout.draw(canvas);
        if (blurColorIndex >= 0)
            maskStaticLayout.draw(canvas);
        // 4.文本
        staticLayout.draw(canvas);
        // The layers go from back to front: shadow, outline, mask, then fill. Drawing the fill
        // last keeps it on top.
        canvas.restore();

    }

    /**
     * Same layering as draw, but the canvas is only scaled by getCurrentScale. No translation,
     * rotation or flip is applied, so the caller must position the canvas first.
     */
    public void drawSave(@NonNull Canvas canvas) {
        canvas.scale(getCurrentScale(), getCurrentScale());
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        if (drawable != null) {
            // 绘制背景
            drawable.setBounds(this.realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        if (textRect.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }
        // 2.绘制文本阴影
        shadowStaticLayout.draw(canvas);
        // 3.描边
        if (borderColorRatio != 0)
            borderStaticLayout.draw(canvas);
        if (blurColorIndex >= 0)
            maskStaticLayout.draw(canvas);
        // 4.文本
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Sticker's drawable.
     *
     * @return drawable sticker drawable
     */
    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Sticker的宽度
     *
     * @return the width
     */
    @Override
    public int getWidth() {
        // Intrinsic size of the background. It is valid only while a drawable is set, and for a
        // GradientDrawable it is the size set by setSize.
        return drawable.getIntrinsicWidth();
    }

    /**
     * Sticker的高度
     *
     * @return the height
     */
    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * Return sticker view inputView state
     *
     * @return the inputView state
     */
    public boolean isInputing() {
        return isInputing;
    }

    public void setInputing(boolean inputing) {
        isInputing = inputing;
    }

    public int getInputHeight() {
        // While input is active, heights shrink to 70%: a 200 pixel drawable reports 140.
        float height = isInputing ? 0.7f : 1.0f;
        return (int) (drawable.getIntrinsicHeight() * height);
    }

    public int getInputingWidth() {
        float width = isInputing ? 0.7f : 1.0f;
        return (int) (drawable.getIntrinsicWidth() * width);

    }

    @Override
    public void release() {
        // Drops the background reference after the base release. Size and draw calls need a new
        // drawable after this.
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    /**
     * 重新调整文本的大小以适合Sticker在里面。
     * 文本的大小将尽可能大（最大为指定的最大值），
     * 并且同时适合该空间。
     */
    @NonNull
    public TextSticker resizeText() {
        // Two paths. A GradientDrawable background keeps maxTextSizePixels and grows to fit the
        // text. An image background keeps its size, and the text shrinks until it fits textRect.
        String boundedText = "";
        if (drawable instanceof GradientDrawable) {
            boundedText = StickerTextUtils.formatText(textFormat, text);
            int realWidth;
            textPaint.setTextSize(maxTextSizePixels);
            maskTextPaint.setTextSize(maxTextSizePixels);
            borderTextPaint.setTextSize(maxTextSizePixels);
            shadowTextPaint.setTextSize(maxTextSizePixels);
            // Width of the formatted text at the maximum size, capped at 80% of the screen. On a
            // 1080 pixel screen the cap is 864.
            realWidth = (int) StickerTextUtils.measureWidth(textPaint, boundedText);
            realWidth = Math.min(realWidth, (int) (ScreenUtils.getScreenWidth(context) * 0.8f));
            spannableString = new SpannableString(boundedText);
            // Multi-colour spans get the text opacity as alpha, for example ratio 60 gives 153.
            if (multipleColorIndex >= 0)
                StickerTextUtils.applyMultipleColor(spannableString, textColorRatio * 255 / 100);
            staticLayout = new StaticLayout(
                    spannableString,
                    textPaint,
                    realWidth,
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            maskStaticLayout = new StaticLayout(
                    StickerTextUtils.createMaskText(boundedText),
                    maskTextPaint,
                    realWidth,
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            borderStaticLayout = new StaticLayout(
                    boundedText,
                    borderTextPaint,
                    realWidth,
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            shadowStaticLayout = new StaticLayout(
                    boundedText,
                    shadowTextPaint,
                    realWidth,
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            // The background is resized to the layout plus padding on each side. A 300 x 60 layout
            // gives 332 x 92, and setDrawable then sets textRect to (16, 16, 316, 76).
            int realWidth2 = staticLayout.getWidth();
            int realHeight2 = staticLayout.getHeight();
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setSize(realWidth2 + textPadding * 2, realHeight2 + textPadding * 2);
            setDrawable(drawable, textPadding, textPadding, textPadding, textPadding);
            return this;
        }
        int textHeightPx = (int) textRect.height();
        int textWidthPx = (int) textRect.width();
        boundedText = StickerTextUtils.formatText(textFormat, text);

        // The image path runs only with a non-null formatted text, a positive text area and a
        // positive maximum size; otherwise the old layouts stay.
        if (boundedText != null && (boundedText.length() >= 0) && textHeightPx > 0 && textWidthPx > 0 && maxTextSizePixels > 0) {
            int availableHeightPixels = textHeightPx;
            int availableWidthPixels = textWidthPx;
            float targetTextSizePixels = maxTextSizePixels;
            // The starting size depends on the background: 48sp for background 2, 32sp for
            // backgrounds 1, 4, 12 and 13, and maxTextSizePixels for the others.
            if (drawableId == R.mipmap.sticker_background2)
                targetTextSizePixels = maxTextSizePixels3Line;
            else if (drawableId == R.mipmap.sticker_background1 || drawableId == R.mipmap.sticker_background4 || drawableId == R.mipmap.sticker_background12 || drawableId == R.mipmap.sticker_background13)
                targetTextSizePixels = maxTextSizePixels2Line;
            // Find the largest text size that will fit in the text box.
            int textHeightPixels = getTextHeightPixels(boundedText, availableWidthPixels, targetTextSizePixels);
            // Shrinks 2 pixels per step, never below the minimum, until the text height fits. With
            // density 3 and a start of 48sp, it tries 144, 142, 140 and so on.
            while (textHeightPixels > availableHeightPixels) {
                if (targetTextSizePixels <= minTextSizePixels) {
                    break;
                }
                targetTextSizePixels = Math.max(targetTextSizePixels - 2, minTextSizePixels);
                textHeightPixels = getTextHeightPixels(boundedText, availableWidthPixels, targetTextSizePixels);
            }
            // If the text doesn't fit even at the min size, truncate it.
            if (targetTextSizePixels == minTextSizePixels && textHeightPixels > availableHeightPixels) {
                // Reduce the text so it fits.
                TextPaint textPaint = new TextPaint(this.textPaint);
                textPaint.setTextSize(targetTextSizePixels);
                StaticLayout layout = new StaticLayout(boundedText, textPaint, availableWidthPixels, Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier + mLineSpacing / 100f,
                        lineSpacingExtra, false);
                if (layout.getLineCount() > 0) {
                    // Get the last line that fits within the available height.
                    int l = layout.getLineForVertical(availableHeightPixels) - 1;
                    if (l >= 0) {
                        int endOfLastPossibleLine = layout.getLineStart(l);
                        int lineEnd = layout.getLineEnd(l);
                        float width = layout.getLineWidth(l);
                        float ellipseWidth = textPaint.measureText(mEllipsis);
                        // Trim characters off until we have enough room to draw the ellipsis.
                        while (availableWidthPixels < width + ellipseWidth) {
                            width = textPaint.measureText(boundedText.subSequence(endOfLastPossibleLine, lineEnd)
                                    .toString());
                            lineEnd--;
                        }
                        // Replaces the stored text with the cut text plus the ellipsis, so the cut
                        // persists in getText. boundedText is then formatted again from it.
                        setText(boundedText.subSequence(0, lineEnd) + mEllipsis);
                        boundedText = StickerTextUtils.formatText(textFormat, text);
                    }
                }
            }
            // Applies the final size to all four paints before the layouts are built, so all four
            // layers match glyph for glyph.
            textPaint.setTextSize(targetTextSizePixels);
            maskTextPaint.setTextSize(targetTextSizePixels);
            borderTextPaint.setTextSize(targetTextSizePixels);
            shadowTextPaint.setTextSize(targetTextSizePixels);
            spannableString = new SpannableString(boundedText);
            if (multipleColorIndex >= 0)
                StickerTextUtils.applyMultipleColor(spannableString, textColorRatio * 255 / 100);
            staticLayout = new StaticLayout(
                    spannableString,
                    textPaint,
                    (int) textRect.width(),
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            maskStaticLayout = new StaticLayout(
                    StickerTextUtils.createMaskText(boundedText),
                    maskTextPaint,
                    (int) textRect.width(),
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            // The outline and shadow layouts format the current text again, which includes any
            // ellipsis added above, and are laid out to the same width as the fill.
            borderStaticLayout = new StaticLayout(
                    StickerTextUtils.formatText(textFormat, text),
                    borderTextPaint,
                    (int) textRect.width(),
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            shadowStaticLayout = new StaticLayout(
                    StickerTextUtils.formatText(textFormat, text),
                    shadowTextPaint,
                    (int) textRect.width(),
                    alignment,
                    lineSpacingMultiplier + mLineSpacing / 100f,
                    lineSpacingExtra,
                    true
            );
            return this;
        } else {
            return this;
        }

    }

    /**
     * Get text height when use text paint and target text size.
     *
     * @param target        target text
     * @param maxTextWidth  max text width
     * @param targetTextize target text size
     * @return int
     */
    protected int getTextHeightPixels(@NonNull CharSequence target, int maxTextWidth, float targetTextize) {
        // Sets the size on every paint as a side effect. The height comes from a left-aligned
        // layout using the current line spacing.
        textPaint.setTextSize(targetTextize);
        maskTextPaint.setTextSize(targetTextize);
        borderTextPaint.setTextSize(targetTextize);
        shadowTextPaint.setTextSize(targetTextize);
        StaticLayout layout = new StaticLayout(target, textPaint, maxTextWidth, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier + mLineSpacing / 100f,
                lineSpacingExtra, true);
        return layout.getHeight();
    }

    public int getLetterSpacing() {
        return mLetterSpacing;
    }

    /**
     * 设置字间距
     *
     * @param letterSpacing 字间距
     * @return this
     */
    public TextSticker setLetterSpacing(@IntRange(from = 0, to = 100) int letterSpacing) {
        mLetterSpacing = letterSpacing;
        // The value is in em units, so a setting of 20 gives 0.2 em between letters. It changes
        // the paints now, but the layouts only on the next resizeText.
        textPaint.setLetterSpacing(mLetterSpacing / 100f);
        maskTextPaint.setLetterSpacing(mLetterSpacing / 100f);
        borderTextPaint.setLetterSpacing(mLetterSpacing / 100f);
        shadowTextPaint.setLetterSpacing(mLetterSpacing / 100f);
        return this;
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    /**
     * 设置行间距
     *
     * @param lineSpacing 行间距
     */
    public TextSticker setLineSpacing(@IntRange(from = 0, to = 100) int lineSpacing) {
        // Only stored. It takes effect when resizeText rebuilds the layouts, as a multiplier of 1
        // + value / 100.
        mLineSpacing = lineSpacing;
        return this;
    }

    @Nullable
    public String getText() {
        return text;
    }

    /**
     * 设置文本内容
     *
     * @param text 文本内容
     * @return {@link TextSticker}
     */
    @NonNull
    public TextSticker setText(@Nullable String text) {
        // Stored as given. The layouts change only on the next resizeText, which formats it with
        // textFormat.
        this.text = text;
        return this;
    }

    public boolean getIsBold() {
        // Reflects the fill paint only; setBold keeps all four paints the same.
        return textPaint.isFakeBoldText();
    }

    /**
     * 设置粗体
     */
    public TextSticker setBold(boolean ib) {
        textPaint.setFakeBoldText(ib);
        maskTextPaint.setFakeBoldText(ib);
        borderTextPaint.setFakeBoldText(ib);
        shadowTextPaint.setFakeBoldText(ib);
        return this;
    }

    public boolean getItalic() {
        // Italic is a horizontal skew of -0.25 on every paint, so any non-zero skew counts as
        // italic.
        return textPaint.getTextSkewX() != 0;
    }

    /**
     * 设置斜体
     *
     * @param iti 是否斜体
     */
    public void setItalic(boolean iti) {
        if (iti) {
            textPaint.setTextSkewX(-0.25f);
            maskTextPaint.setTextSkewX(-0.25f);
            borderTextPaint.setTextSkewX(-0.25f);
            shadowTextPaint.setTextSkewX(-0.25f);
        } else {
            textPaint.setTextSkewX(0);
            maskTextPaint.setTextSkewX(0);
            borderTextPaint.setTextSkewX(0);
            shadowTextPaint.setTextSkewX(0);
        }
    }

    /**
     * 下划线
     */
    public TextSticker setUnderline(boolean un) {
        hasUnderline = un;
        textPaint.setUnderlineText(hasUnderline);
        maskTextPaint.setUnderlineText(hasUnderline);
        borderTextPaint.setUnderlineText(hasUnderline);
        shadowTextPaint.setUnderlineText(hasUnderline);
        return this;
    }

    public boolean getUnderline() {
        return hasUnderline;
    }

    public ColorEntity getTextColorEntity() {
        return textColorEntity;
    }

    /**
     * 设置文字颜色（第二种颜色不透明时为渐变色）
     */
    @NonNull
    public TextSticker setTextColorEntity(ColorEntity ce) {
        textColorEntity = ce;
        // A second colour that is not transparent gives a diagonal gradient from the top-left to
        // the bottom-right of the sticker, mirrored beyond it. Otherwise the colour is solid.
        // setColor replaces alpha, so the text opacity is applied after it.
        if (textColorEntity.getColor1() != Color.TRANSPARENT) {
            // 渐变色
            textPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), textColorEntity.getColor0(), textColorEntity.getColor1(), Shader.TileMode.MIRROR));
        } else {
            textPaint.setShader(null);
            textPaint.setColor(textColorEntity.getColor0());
            textPaint.setAlpha(textColorRatio * 255 / 100);
        }
        // Picking a text colour always turns off multi-colour text.
        multipleColorIndex = -1;
        return this;
    }

    private void setShadowLayer() {
        // With defaults radius 50 and offset 50: radius 0.1 + 1.5 = 1.6, offset 3 pixels on both
        // axes. When the shadow is disabled, the colour's alpha is 0.
        shadowTextPaint.setShadowLayer(0.1f + mShadowLayerRadius * 3f / 100f, mShadowLayer * 6f / 100f, mShadowLayer * 6f / 100f,
                ColorUtils.setAlphaComponent(shadowColorEntity.getColor0(), shadowEnable ? shadowColorRatio * 255 / 100 : 0));
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    /**
     * 设置文字颜色透明度
     */
    public TextSticker setTextColorRatio(@IntRange(from = 0, to = 100) int textColorRatio) {
        this.textColorRatio = textColorRatio;
        if (this.textColorRatio != 0)
            this.textColorRatioShow = this.textColorRatio;
        // The text opacity also becomes the shadow opacity, and the shadow layer is rebuilt with
        // it. All four paints get the same alpha.
        this.shadowColorRatio = this.textColorRatio;
        textPaint.setAlpha(this.textColorRatio * 255 / 100);
        maskTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        borderTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        shadowTextPaint.setAlpha(this.textColorRatio * 255 / 100);
        setShadowLayer();
        return this;
    }

    public int getTextColorRatioShow() {
        return textColorRatioShow;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public ColorEntity getBgColorEntity() {
        return bgColorEntity;
    }

    public void setBgColorEntity(ColorEntity bgColorEntity) {
        this.bgColorEntity = bgColorEntity;
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            // Gradient backgrounds take the colour as their fill. Image backgrounds are tinted
            // with a MULTIPLY filter, so white leaves the image as it is. In both cases alpha is
            // bgColorRatio / 100, for example 0.5 at 50.
            gradientDrawable.setColor(StickerTextUtils.applyAlpha(bgColorRatio / 100f, this.bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(StickerTextUtils.applyAlpha(bgColorRatio / 100f, this.bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }
    }

    public int getBgColorRatioShow() {
        return bgColorRatioShow;
    }

    public void setBgColorRatioShow(int bgColorRatioShow) {
        this.bgColorRatioShow = bgColorRatioShow;
    }

    /**
     * 设置背景颜色透明度
     *
     * @param bgColorRatio 背景颜色透明度
     */
    public void setBackgroundColorRatio(@IntRange(from = 0, to = 100) int bgColorRatio) {
        this.bgColorRatio = bgColorRatio;
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(StickerTextUtils.applyAlpha(this.bgColorRatio / 100f, this.bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(StickerTextUtils.applyAlpha(bgColorRatio / 100f, this.bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }
        // bgColorRatioShow keeps the last non-zero value, as for text opacity.
        if (this.bgColorRatio != 0)
            this.bgColorRatioShow = this.bgColorRatio;
    }

    public ColorEntity getBorderColorEntity() {
        return borderColorEntity;
    }

    @NonNull
    public TextSticker setBorderColorEntity(ColorEntity borderColor) {
        this.borderColorEntity = borderColor;
        // Uses a gradient only when there is a second colour and the text is not fully
        // transparent. The final setColor still decides the paint alpha, which is applied over the
        // shader.
        if (borderColorEntity.getColor1() != Color.TRANSPARENT && textColorRatio != 0) {
            borderTextPaint.setColor(Color.WHITE);
            borderTextPaint.setShader(
                    new LinearGradient(0, 0, getWidth(), getHeight()
                            , borderColorEntity.getColor0(), borderColorEntity.getColor1(), Shader.TileMode.MIRROR));
            borderTextPaint.setColor(borderColorEntity.getColor0());
        } else {
            borderTextPaint.setShader(null);
            borderTextPaint.setColor(borderColorEntity.getColor0());
        }
        return this;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    /**
     * 设置描边宽度比例
     *
     * @param borderColorRatio 描边宽度比例
     */
    public TextSticker setBorderColorRatio(@IntRange(from = 0, to = 100) int borderColorRatio) {
        this.borderColorRatio = borderColorRatio;
        // Stroke width in pixels: ratio 50 gives 50 * 8 / 100 = 4, and 0 makes draw skip the
        // outline layer.
        borderTextPaint.setStrokeWidth((float) borderColorRatio * 8 / 100f);
        return this;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public ColorEntity getShadowColorEntity() {
        return shadowColorEntity;
    }

    public TextSticker setShadowColorEntity(ColorEntity borderColor) {
        this.shadowColorEntity = borderColor;
        shadowEnable = true;
        // Compared with equals against a transparent ColorEntity: an equal entity disables the
        // shadow, and any other enables it.
        if (shadowColorEntity.equals(new ColorEntity(0, Color.TRANSPARENT)))
            shadowEnable = false;
        setShadowLayer();
        return this;
    }

    public boolean isShadowEnable() {
        return shadowEnable;
    }

    public void setShadowEnable(boolean isShadowEnable) {
        // Changes only the flag. The paint keeps its current shadow colour until one of the shadow
        // setters runs setShadowLayer again.
        this.shadowEnable = isShadowEnable;
    }

    /**
     * 设置阴影颜色的透明度
     *
     * @param shadowColorRatio 阴影颜色透明度
     */
    public TextSticker setShadowColorRatio(@IntRange(from = 0, to = 100) int shadowColorRatio) {
        this.shadowColorRatio = shadowColorRatio;
        // Sets the shadow paint's alpha and rebuilds the shadow layer with the new opacity.
        // shadowColorRatioShow keeps the last non-zero value.
        shadowTextPaint.setAlpha(this.shadowColorRatio * 255 / 100);
        setShadowLayer();
        if (shadowColorRatio != 0)
            this.shadowColorRatioShow = shadowColorRatio;
        return this;
    }

    public int getShadowColorRatioShow() {
        return shadowColorRatioShow;
    }

    public void setShadowColorRatioShow(int shadowColorRatioShow) {
        this.shadowColorRatioShow = shadowColorRatioShow;
    }

    public int getCurX() {
        return curX;
    }

    public void setCurX(int curX) {
        this.curX = curX;
    }

    public int getShadowLayerRadius() {
        return mShadowLayerRadius;
    }

    /**
     * 设置文字阴影 半径
     *
     * @param shadowLayerRadius 文字阴影 半径
     */

    public TextSticker setShadowLayerRadius(@IntRange(from = 0, to = 100) int shadowLayerRadius) {
        this.mShadowLayerRadius = shadowLayerRadius;
        setShadowLayer();
        return this;
    }

    public int getShadowLayer() {
        return mShadowLayer;
    }

    /**
     * 设置文字阴影偏移
     *
     * @param shadowLayer 文字阴影偏移
     */
    public TextSticker setShadowLayer(@IntRange(from = 0, to = 100) int shadowLayer) {
        this.mShadowLayer = shadowLayer;
        setShadowLayer();
        return this;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    /**
     * 设置文字对齐方式
     *
     * @param alignment 对齐方式
     * @return {@link TextSticker}
     */
    @NonNull
    public TextSticker setTextAlign(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public TextSticker setFontEntity(FontEntity fontEntity) {
        Typeface typeface;

        // Fonts marked "Local" use the system font for the path "NORMAL" and an asset file
        // otherwise. Other fonts load the file named "font" in their unzip directory.
        if (fontEntity.getLanguage().equals("Local")) {//系统字体
            if (fontEntity.getFontPath().equals("NORMAL"))
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            else
                typeface = Typeface.createFromAsset(context.getAssets(), fontEntity.getFontPath());
        } else {//外部字体
            typeface = Typeface.createFromFile(fontEntity.getUnzipPath().concat("/font"));
        }
        setTypeface(typeface, fontEntity);
        return this;
    }

    /**
     * 设置字体
     *
     * @param typeface 字体类型
     * @return {@link TextSticker}
     */
    @NonNull
    public TextSticker setTypeface(@Nullable Typeface typeface, FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        // The same typeface goes to every paint so the layers line up. It shows after the next
        // resizeText.
        textPaint.setTypeface(typeface);
        maskTextPaint.setTypeface(typeface);
        borderTextPaint.setTypeface(typeface);
        shadowTextPaint.setTypeface(typeface);
        return this;
    }

    /**
     * 设置最大文本大小
     *
     * @return {@link TextSticker}
     */
    @NonNull
    public TextSticker setMaxTextSize(@Dimension(unit = Dimension.SP) float size) {
        // Every paint is set to the new size, and the maximum takes the converted pixel value. The
        // 2-line and 3-line starting sizes are not changed.
        textPaint.setTextSize(DensityUtils.spToPx(context, size));
        maskTextPaint.setTextSize(DensityUtils.spToPx(context, size));
        borderTextPaint.setTextSize(DensityUtils.spToPx(context, size));
        shadowTextPaint.setTextSize(DensityUtils.spToPx(context, size));
        maxTextSizePixels = textPaint.getTextSize();
        return this;
    }

    public float getMinTextSizePixels() {
        return minTextSizePixels;
    }

    /**
     * 设置文本的最小值
     *
     * @param size 最小文本大小
     * @return {@link TextSticker}
     */
    @NonNull
    public TextSticker setMinTextSize(float size) {
        // Stored in pixels. It is the floor for the shrink loop and the trigger for truncation in
        // resizeText.
        minTextSizePixels = DensityUtils.spToPx(context, size);
        return this;
    }


    public int getTextFormat() {
        return textFormat;
    }

    /**
     * 文本格式
     */
    public TextSticker setTextFormat(int textFormat) {
        this.textFormat = textFormat;
        return this;
    }

    public int getMultipleColorIndex() {
        return multipleColorIndex;
    }

    /**
     * 彩色文字变色：切换渐变Bitmap
     */
    public TextSticker setBitmapShader(Bitmap bitmap) {
        // Same even scaling as setMultipleColorShader, but REPEAT tiles the bitmap across the text
        // instead of stretching its edges. Needs a layout from an earlier resizeText.
        float sx = 1.0f;
        float sy = 1.0f;
        Matrix matrix = new Matrix();
        if (staticLayout.getWidth() > staticLayout.getHeight()) {
            sx = (float) (staticLayout.getHeight() * 1.0) / bitmap.getHeight();
            sy = sx;
        } else {
            sx = (float) (staticLayout.getWidth() * 1.0) / bitmap.getWidth();
            sy = sx;
        }
        matrix.setScale(sx, sy);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shader.setLocalMatrix(matrix);
        textPaint.setShader(shader);
        return this;
    }

    /**
     * 判断是否是彩色字体
     */
    public boolean isColorText() {
        // True for solid colour (no shader and no multi-colour index) and for a linear gradient.
        // False for bitmap shaders and multi-colour text.
        Shader shader = textPaint.getShader();
        if (shader == null) {
            if (multipleColorIndex >= 0)
                return false;
            else
                return true;
        } else if (shader instanceof LinearGradient) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据TextSticker当前的属性生成Option
     */
    public TextStickerHistory.TextStickerOptions getOptions() {
        // Copies of the four paints are stored, so later style changes do not alter the snapshot.
        // The option slots are used as plain storage whatever their names. For example,
        // multipleColorIndex goes into the max-width slot and mLineSpacing into the shadow-dy
        // slot. setOptions reads each slot back the same way, so the two methods must change
        // together.
        TextStickerHistory.TextStickerOptions builder = new TextStickerHistory.TextStickerOptions();
        builder.setText(text);
        builder.setStyle(drawableId);
        builder.setPaint(new TextPaint(textPaint));
        builder.setShadowPaint(new TextPaint(maskTextPaint));
        builder.setStrokePaint(new TextPaint(borderTextPaint));
        builder.setFillPaint(new TextPaint(shadowTextPaint));
        builder.setConfig(textConfig);
        builder.setMaxWidth(multipleColorIndex);
        builder.setPadding(blurColorIndex);
        builder.setFont(fontEntity);
        builder.setTextColor(textColorEntity);
        builder.setTextSize(textColorRatio);
        builder.setShadowColor(bgColorEntity);
        builder.setShadowRadius(bgColorRatio);
        builder.setStrokeColor(borderColorEntity);
        builder.setStrokeWidth(borderColorRatio);
        builder.setBackgroundColor(shadowColorEntity);
        builder.setBackgroundPadding(shadowColorRatio);
        builder.setOpacity(mShadowLayerRadius);
        builder.setRotation(mShadowLayer);
        builder.setShadowDx(mLetterSpacing);
        builder.setShadowDy(mLineSpacing);
        builder.setMaxLines(textFormat);
        builder.setAlignment(alignment);
        builder.setEnabled(hasUnderline);
        return builder;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    /**
     * 应用文字样式配置
     * TextConfig
     *
     * @param textConfig 文字样式配置
     */
    public void setTextConfig(TextConfig textConfig) {
        // The order matters. A non-zero bubble index swaps the background and builds layouts at
        // once, which the bitmap shaders need to scale. Colours, opacities, shadow, spacing,
        // format, alignment and font style follow, and a final resizeText builds everything with
        // the new settings. A null config only clears the stored config.
        this.textConfig = textConfig;
        if (textConfig == null)
            return;
        setTextConfigPath(textConfig.getPreviewIcon());
        int bubbleIndex = textConfig.getBubbleIndex();
        int textBitmapShaderIndex = textConfig.getTextBitmapShaderIndex();
        int textMultipleColorShaderIndex = textConfig.getTextMultipleColorShaderIndex();
        int textGradientColorIndex = textConfig.getTextGradientColorIndex();

        if (bubbleIndex != 0)
            setStickerBackgroundDrawable(StickerResources.getBubbleIds()[bubbleIndex]).resizeText();
        String typefaceThumb = textConfig.getTypefaceThumb();
        // The font is looked up by the config's thumbnail name through FontManager.
        FontEntity fontEntity = FontManager.getInstance().getFontEntity(typefaceThumb);
        setFontEntity(fontEntity);
        if (textBitmapShaderIndex >= 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), StickerResources.bitmapShaderIds[textBitmapShaderIndex]);
            setBitmapShader(bitmap);
        }
        if (textMultipleColorShaderIndex >= 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), StickerResources.multipleColorShaderIds[textMultipleColorShaderIndex]);
            setMultipleColorShader(bitmap);
        }
        if (textGradientColorIndex >= 0) {
            ColorEntity textGradientColorEntity = (ColorEntity) ColorManager.getInstance(context).getColors(ColorType.GRADIENT_COLOR)
                    .get(textGradientColorIndex);
            setTextColorEntity(textGradientColorEntity);
        }
        // With no bitmap, multi-colour or gradient shader in the config, any earlier shader is
        // removed so solid colour shows.
        if (textBitmapShaderIndex < 0 && textMultipleColorShaderIndex < 0 && textGradientColorIndex < 0) {
            textPaint.setShader(null);
        }
        // Takes the config's multi-colour and mask indexes. A later setTextColorEntity call sets
        // multipleColorIndex back to -1.
        this.multipleColorIndex = textConfig.getTextMultipleColorIndex();
        this.blurColorIndex = textConfig.getTextBlurColorIndex();
        int textColorIndex = textConfig.getTextColorIndex();
        if (textColorIndex >= 0) {
            // An exception from the text colour lookup is printed, and the earlier colour is kept.
            try {
                ColorEntity textColorEntity = (ColorEntity) ColorManager.getInstance(context).getColors(ColorType.COLOR)
                        .get(textColorIndex);
                setTextColorEntity(textColorEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setTextColorRatio(textConfig.getTextColorRatio());
        int bgColorEntityIndex = textConfig.getBgColorEntityIndex();
        // The background, border and shadow colours are looked up by index in the COLOR list. The
        // stored ratios are applied after each colour.
        ColorEntity bgColorEntity = (ColorEntity) ColorManager.getInstance(context).getColors(ColorType.COLOR)
                .get(bgColorEntityIndex);
        setBgColorEntity(bgColorEntity);
        setBackgroundColorRatio(textConfig.getBgColorRatio());

        int borderColorEntityIndex = textConfig.getBorderColorEntityIndex();
        ColorEntity borderColorEntity = (ColorEntity) ColorManager.getInstance(context).getColors(ColorType.COLOR)
                .get(borderColorEntityIndex);
        setBorderColorEntity(borderColorEntity);
        setBorderColorRatio(textConfig.getBorderColorRatio());

        int shadowColorEntityIndex = textConfig.getShadowColorEntityIndex();
        ColorEntity shadowColorEntity = (ColorEntity) ColorManager.getInstance(context).getColors(ColorType.COLOR)
                .get(shadowColorEntityIndex);
        setShadowColorEntity(shadowColorEntity);
        setShadowColorRatio(textConfig.getShadowColorRatio());
        setShadowLayerRadius(textConfig.getShadowLayerRadius());
        setShadowLayer(textConfig.getShadowLayer());
        setLetterSpacing(textConfig.getLetterSpacing());
        setLineSpacing(textConfig.getLineSpacing());
        int textFormatIndex = textConfig.getTextFormatIndex();
        // Only format indexes 0 to 3 are applied; any other value keeps the current format.
        if (textFormatIndex == 0) {
            setTextFormat(0);
        } else if (textFormatIndex == 1) {
            setTextFormat(1);
        } else if (textFormatIndex == 2) {
            setTextFormat(2);
        } else if (textFormatIndex == 3) {
            setTextFormat(3);
        }
        int alignmentIndex = textConfig.getAlignmentIndex();
        // Index 0 is start, 1 is centre and 2 is opposite alignment. Other values keep the current
        // alignment.
        if (alignmentIndex == 0) {
            setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (alignmentIndex == 1) {
            setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else if (alignmentIndex == 2) {
            setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }
        setUnderline(textConfig.isHasUnderline());
        setBold(textConfig.isBold());
        setItalic(textConfig.isItalic());
        resizeText();
    }

    /**
     * 从Option恢复TextSticker的属性
     *
     * @param options 保存的属性
     */
    public void setOptions(TextStickerHistory.TextStickerOptions options) {
        // Resets the background first, because setStickerBackgroundDrawable overwrites the
        // background colour and ratio. The saved values are then assigned and applied to the
        // drawable.
        setText(options.getText());
        setStickerBackgroundDrawable(options.getStyle());
        // Fresh copies of the saved paints become the live paints, so they already carry size,
        // typeface, shadow layer and skew. The fields below are assigned without their setters.
        this.textPaint = new TextPaint(options.getPaint());
        this.maskTextPaint = new TextPaint(options.getShadowPaint());
        this.borderTextPaint = new TextPaint(options.getStrokePaint());
        this.shadowTextPaint = new TextPaint(options.getFillPaint());

        this.textConfig = options.getConfig();
        this.multipleColorIndex = options.getMaxWidth();
        this.blurColorIndex = options.getPadding();
        this.fontEntity = options.getFont();
        this.textColorEntity = options.getTextColor();
        this.textColorRatio = options.getTextSize();
        this.bgColorEntity = options.getShadowColor();
        this.bgColorRatio = options.getShadowRadius();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable myGrad = (GradientDrawable) drawable;
            myGrad.setColor(StickerTextUtils.applyAlpha(bgColorRatio / 100f, bgColorEntity.getColor0()));
        } else {
            drawable.setColorFilter(StickerTextUtils.applyAlpha(bgColorRatio / 100f, bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }
        this.borderColorEntity = options.getStrokeColor();
        this.borderColorRatio = options.getStrokeWidth();
        this.shadowColorEntity = options.getBackgroundColor();
        this.shadowColorRatio = options.getBackgroundPadding();
        this.mShadowLayerRadius = options.getOpacity();
        this.mShadowLayer = options.getRotation();
        this.mLetterSpacing = options.getShadowDx();
        this.mLineSpacing = options.getShadowDy();
        this.textFormat = options.getMaxLines();
        this.alignment = options.getAlignment();
        this.hasUnderline = options.isEnabled();
        // Rebuilds all layouts from the restored paints and fields, so drawing is valid again.
        resizeText();
    }

    public float getZoomValue() {
        return zoomValue;
    }

    public void setZoomValue(float zoomValue) {
        this.zoomValue = zoomValue;
    }

    public float getOldZoomValue() {
        return oldZoomValue;
    }

    public void setOldZoomValue(float oldZoomValue) {
        this.oldZoomValue = oldZoomValue;
    }

    /**
     * Set the alpha of this Sticker.
     *
     * @param alpha 0 means transparent, 255 means opaque
     */
    @Override
    @NonNull
    public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Only the fill paint changes; the outline, shadow and mask layers keep their alpha.
        textPaint.setAlpha(alpha);
        return this;
    }

    @Override
    public TextSticker setDrawable(Drawable drawable) {
        // Uses the 16 pixel padding on every side.
        return setDrawable(drawable, textPadding, textPadding, textPadding, textPadding);
    }

    /**
     * The arguments are in the order left, right, top, bottom. textRect is the drawable bounds
     * inset by them: a 450 x 150 drawable with 12 on each side gives (12, 12, 438, 138).
     */
    public TextSticker setDrawable(@NonNull Drawable drawable, int left, int right, int top, int bottom) {
        this.drawable = drawable;
        realBounds.set(0, 0, getWidth(), getHeight());
        textRect.set(left, top, getWidth() - right, getHeight() - bottom);
        return this;
    }

    /**
     * @param drawable drawable
     * @param region   The region of this sticker's drawable where text will be written.
     * @return {@link TextSticker}
     */
    @NonNull
    public TextSticker setDrawable(@NonNull Drawable drawable, @Nullable Rect region) {
        this.drawable = drawable;
        realBounds.set(0, 0, getWidth(), getHeight());
        // A null region lets text use the whole drawable.
        if (region == null) {
            textRect.set(0, 0, getWidth(), getHeight());
        } else {
            textRect.set(region.left, region.top, region.right, region.bottom);
        }
        return this;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * 设置不同的背景图片并生成对应的Drawable
     *
     * @param drawableId 不同的背景图片
     */
    public TextSticker setStickerBackgroundDrawable(int drawableId) {
        this.drawableId = drawableId;
        // Style 0 or background0 gives a transparent GradientDrawable of 150 x 50 dp, which
        // resizeText later resizes. Other ids load the resource and mutate it so its colour filter
        // is not shared with other uses of that resource.
        if (this.drawableId == R.mipmap.sticker_background0 || this.drawableId == 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setSize(DensityUtils.dpToPx(context, 150), DensityUtils.dpToPx(context, 50));
            drawable = gradientDrawable;
        } else {
            drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        }
        // Each style has its own text inset in dp, 12 on every side by default. An id of 0 keeps
        // the default even though it uses the gradient background.
        int paddingLeft = DensityUtils.dpToPx(context, 12);
        int paddingRight = DensityUtils.dpToPx(context, 12);
        int paddingTop = DensityUtils.dpToPx(context, 12);
        int paddingBottom = DensityUtils.dpToPx(context, 12);
        if (this.drawableId == R.mipmap.sticker_background0) {
            paddingLeft = DensityUtils.dpToPx(context, 4);
            paddingRight = DensityUtils.dpToPx(context, 4);
            paddingTop = DensityUtils.dpToPx(context, 4);
            paddingBottom = DensityUtils.dpToPx(context, 4);
        } else if (this.drawableId == R.mipmap.sticker_background1) {
            paddingLeft = DensityUtils.dpToPx(context, 18);
            paddingTop = DensityUtils.dpToPx(context, 44);
            paddingRight = DensityUtils.dpToPx(context, 12);
            paddingBottom = DensityUtils.dpToPx(context, 44);
        } else if (this.drawableId == R.mipmap.sticker_background2) {
            paddingLeft = DensityUtils.dpToPx(context, 16);
            paddingTop = DensityUtils.dpToPx(context, 32);
            paddingRight = DensityUtils.dpToPx(context, 16);
            paddingBottom = DensityUtils.dpToPx(context, 32);
        } else if (this.drawableId == R.mipmap.sticker_background3) {
            paddingLeft = DensityUtils.dpToPx(context, 12);
            paddingTop = DensityUtils.dpToPx(context, 48);
            paddingRight = DensityUtils.dpToPx(context, 12);
            paddingBottom = DensityUtils.dpToPx(context, 66);
        } else if (this.drawableId == R.mipmap.sticker_background4) {
            paddingLeft = DensityUtils.dpToPx(context, 12);
            paddingTop = DensityUtils.dpToPx(context, 50);
            paddingRight = DensityUtils.dpToPx(context, 12);
            paddingBottom = DensityUtils.dpToPx(context, 50);
        } else if (this.drawableId == R.mipmap.sticker_background5) {
            paddingLeft = DensityUtils.dpToPx(context, 24);
            paddingTop = DensityUtils.dpToPx(context, 56);
            paddingRight = DensityUtils.dpToPx(context, 12);
            paddingBottom = DensityUtils.dpToPx(context, 56);
        } else if (this.drawableId == R.mipmap.sticker_background6) {
            paddingLeft = DensityUtils.dpToPx(context, 12);
            paddingTop = DensityUtils.dpToPx(context, 56);
            paddingRight = DensityUtils.dpToPx(context, 20);
            paddingBottom = DensityUtils.dpToPx(context, 64);
        } else if (this.drawableId == R.mipmap.sticker_background7) {
            paddingLeft = DensityUtils.dpToPx(context, 16);
            paddingTop = DensityUtils.dpToPx(context, 44);
            paddingRight = DensityUtils.dpToPx(context, 18);
            paddingBottom = DensityUtils.dpToPx(context, 44);
        } else if (this.drawableId == R.mipmap.sticker_background8) {
            paddingLeft = DensityUtils.dpToPx(context, 32);
            paddingTop = DensityUtils.dpToPx(context, 56);
            paddingRight = DensityUtils.dpToPx(context, 32);
            paddingBottom = DensityUtils.dpToPx(context, 56);
        } else if (this.drawableId == R.mipmap.sticker_background9) {
            paddingLeft = DensityUtils.dpToPx(context, 12);
            paddingTop = DensityUtils.dpToPx(context, 72);
            paddingRight = DensityUtils.dpToPx(context, 12);
            paddingBottom = DensityUtils.dpToPx(context, 54);
        } else if (this.drawableId == R.mipmap.sticker_background10) {
            paddingLeft = DensityUtils.dpToPx(context, 20);
            paddingTop = DensityUtils.dpToPx(context, 54);
            paddingRight = DensityUtils.dpToPx(context, 20);
            paddingBottom = DensityUtils.dpToPx(context, 41);
        } else if (this.drawableId == R.mipmap.sticker_background11) {
            paddingLeft = DensityUtils.dpToPx(context, 28);
            paddingTop = DensityUtils.dpToPx(context, 48);
            paddingRight = DensityUtils.dpToPx(context, 20);
            paddingBottom = DensityUtils.dpToPx(context, 48);
        } else if (this.drawableId == R.mipmap.sticker_background12) {
            paddingLeft = DensityUtils.dpToPx(context, 16);
            paddingTop = DensityUtils.dpToPx(context, 32);
            paddingRight = DensityUtils.dpToPx(context, 16);
            paddingBottom = DensityUtils.dpToPx(context, 56);
        } else if (this.drawableId == R.mipmap.sticker_background13) {
            paddingLeft = DensityUtils.dpToPx(context, 24);
            paddingTop = DensityUtils.dpToPx(context, 50);
            paddingRight = DensityUtils.dpToPx(context, 24);
            paddingBottom = DensityUtils.dpToPx(context, 48);
        } else if (this.drawableId == R.mipmap.sticker_background14) {
            paddingLeft = DensityUtils.dpToPx(context, 12);
            paddingTop = DensityUtils.dpToPx(context, 60);
            paddingRight = DensityUtils.dpToPx(context, 12);
            paddingBottom = DensityUtils.dpToPx(context, 60);
        }
        // Changing the background resets its colour: transparent at ratio 0 for gradients, and
        // white at ratio 100 under MULTIPLY for images, which leaves the image unchanged.
        if (drawable instanceof GradientDrawable) {
            bgColorEntity = new ColorEntity(0, Color.TRANSPARENT);
            bgColorRatio = 0;
            GradientDrawable myGrad = (GradientDrawable) drawable;
            myGrad.setColor(StickerTextUtils.applyAlpha(bgColorRatio / 100f, bgColorEntity.getColor0()));
        } else {
            bgColorEntity = new ColorEntity(0, Color.WHITE);
            bgColorRatio = 100;
            drawable.setColorFilter(StickerTextUtils.applyAlpha(bgColorRatio / 100f, bgColorEntity.getColor0()), PorterDuff.Mode.MULTIPLY);
        }
        return setDrawable(drawable, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }


    public String getTextConfigPath() {
        // An explicit non-empty path wins. Otherwise the config's preview icon is used, and
        // without a config the stored null or empty value is returned.
        if (!StringUtils.isEmpty(textConfigPath)) {
            return textConfigPath;
        }
        if (textConfig != null) {
            return textConfig.getPreviewIcon();
        }
        return textConfigPath;
    }

    public void setTextConfigPath(String textConfigPath) {
        this.textConfigPath = textConfigPath;
    }
}
