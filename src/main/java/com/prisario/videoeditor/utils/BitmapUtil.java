/*
 * Saves a Bitmap to a given file as PNG, and computes the axis-aligned bounding box of a flat
 * array of x,y coordinates; the two static helpers share no state.
 */
package com.prisario.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Returns the File it was given even when writing fails, because an IOException is only
     * printed, so callers must check the file themselves.
     */
    public static File saveBitmapToFile(@NonNull File file, @NonNull Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bmp should not be null");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 50 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("StickerView", "saveImageToGallery: the path of bmp is " + file.getAbsolutePath());
        return file;
    }

    /**
     * Reads points as x,y pairs and ignores an odd trailing value; e.g. {3.14, 2.06, 1.0, 5.56}
     * rounds to (3.1, 2.1) and (1.0, 5.6), giving left 1.0, top 2.1, right 3.1, bottom 5.6.
     */
    public static void computeBounds(@NonNull RectF bounds, @NonNull float[] points) {
        bounds.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        // 坐标四舍五入到一位小数
        for (int i = 1; i < points.length; i += 2) {
            final float x = Math.round(points[i - 1] * 10.0F) / 10.0F;
            final float y = Math.round(points[i] * 10.0F) / 10.0F;
            bounds.left = x < bounds.left ? x : bounds.left;
            bounds.top = y < bounds.top ? y : bounds.top;
            bounds.right = x > bounds.right ? x : bounds.right;
            bounds.bottom = y > bounds.bottom ? y : bounds.bottom;
        }

        // With fewer than two values the loop never runs and the infinite start values remain, so
        // sort swaps them: left and top become negative infinity, right and bottom positive
        // infinity.
        bounds.sort();
    }
}
