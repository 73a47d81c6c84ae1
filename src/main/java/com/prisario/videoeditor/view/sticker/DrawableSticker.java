/*
 * Renders a sticker from one of three sources: a Drawable, a single Bitmap, or a list of Bitmap
 * frames played as an animation. Each constructor records the source size in width, height and
 * realBounds. The first two constructors also compute initScale so the sticker covers a share of
 * the screen. draw applies the inherited matrix, adds a mirror when a flip is set, then paints the
 * source into realBounds. For frames, each draw advances frameIndex, so the animation speed
 * follows the redraw rate.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.prisario.videoeditor.utils.LogUtils;

import java.util.List;

import resource.ResourcePaths;

public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private Rect realBounds;
    private int width;
    private int height;
    private boolean user = false;
    private float initScale = 1f;        //初始的缩放
    private int drawableId;
    private String path;
    private Bitmap mBitmap;
    private List<Bitmap> bitmaps;
    BitmapDrawable bd;
    private Paint mPaint;
    boolean isGif;
    private int frameIndex;

    public boolean isGif() {
        return isGif;
    }

    public int getFrameIndex() {
        return frameIndex;
    }


    /**
     * Wraps the index modulo the frame count, so 12 with 10 frames gives 2. Without frames the
     * call is ignored and the old index stays.
     */
    public void setFrameIndex(int frameIndex) {
        if (bitmaps != null && bitmaps.size() > 0) {
            this.frameIndex = frameIndex % bitmaps.size();
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public Bitmap getShowBitmap() {
        return mBitmap != null ? mBitmap : ((BitmapDrawable) drawable).getBitmap();
    }


    public int getDrawableId() {
        return drawableId;
    }

    public String getPath() {
        return path;
    }

    public float getInitScale() {
        return initScale;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Passes its flag on as isUser and always uses the 0.30 screen factor, because scaleKey is
     * fixed to true.
     */
    public DrawableSticker(Drawable drawable, boolean scaleKey) {
        this(drawable, scaleKey, true);
    }


    public DrawableSticker(Drawable drawable, boolean isUser, boolean scaleKey) {
        this.drawable = drawable;
        // initScale is the larger of the two screen-to-image ratios times the factor. On a
        // 1080x1920 screen, a 200x400 drawable with factor 0.30 gets max(1.62, 1.44) = 1.62.
        float pathFont = scaleKey ? 0.30f : 1;
        initScale = Math.max(pathFont * ResourcePaths.screenWidth / (drawable.getIntrinsicWidth() * 1.0f),
                pathFont * ResourcePaths.screenHeight / (drawable.getIntrinsicHeight() * 1.0f));

        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        realBounds = new Rect(0, 0, width, height);
        LogUtils.log("DrawableSticker", "width===" + getWidth() + ", height==" + getHeight());
        user = isUser;
    }

    public DrawableSticker(Bitmap bitmap) {
        mBitmap = bitmap;
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        realBounds = new Rect(0, 0, width, height);
        user = true;
        float pathFont = 0.3f;
        initScale = Math.max(pathFont * ResourcePaths.screenWidth / (width * 1.0f),
                pathFont * ResourcePaths.screenHeight / (height * 1.0f));
    }

    public DrawableSticker(List<Bitmap> bitmaps) {
        isGif = true;
        this.bitmaps = bitmaps;
        // Starts on the middle frame while frameIndex is 0, and initScale stays at 1. With 10
        // frames, the first draw shows frame 5 and later draws show 0, 1, 2 and so on.
        mBitmap = bitmaps.get(bitmaps.size() / 2);
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        realBounds = new Rect(0, 0, width, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (isFlippedHorizontally() || isFlippedVertically()) {
            Matrix matrix = new Matrix();
            matrix.set(getMatrix());
            // preScale mirrors in the sticker's own coordinates, about the center of its unscaled
            // bounds, before the sticker matrix places it, so the flipped image stays in place.
            matrix.preScale(
                    isFlippedHorizontally() ? -1 : 1,
                    isFlippedVertically() ? -1 : 1,
                    width * 1f / 2, height * 1.0f / 2);
            canvas.concat(matrix);
        } else {
            canvas.concat(getMatrix());
        }
        // The frame drawn now is the one picked on the previous draw. The next frame is then
        // loaded and the index advanced with wrap-around.
        if (isGif) {
            canvas.drawBitmap(mBitmap, null, realBounds, null);
            int index = getFrameIndex();
            mBitmap = bitmaps.get(index);
            setFrameIndex(index + 1);
        } else if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, realBounds, null);
        } else {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return drawable;
    }

    @NonNull
    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @NonNull
    @Override
    public DrawableSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
        return this;
    }

    @Override
    public int getWidth() {
        // Non-user drawable stickers read the drawable's current intrinsic size on each call.
        // Bitmap, frame and user stickers return the size captured at construction.
        return !user && !isGif ? drawable.getIntrinsicWidth() : width;
    }

    @Override
    public int getHeight() {
        return !user && !isGif ? drawable.getIntrinsicHeight() : height;
    }

    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }
}
