package com.prisario.mediasdk.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

/**
 * Decodes picture files into bitmaps, optionally sampled down to fit a size and turned.
 */
object BitmapLoader {

    /** The whole picture; null when the file cannot be decoded. */
    @JvmStatic
    fun decodeFile(path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        return BitmapFactory.decodeFile(path)
    }

    /**
     * The picture sampled down (by powers of two) until it fits maxWidth x maxHeight, then turned
     * by rotation degrees (0 leaves it); null when the file cannot be decoded.
     */
    @JvmStatic
    fun decodeFile(path: String?, rotation: Int, maxWidth: Int, maxHeight: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while ((maxWidth > 0 && bounds.outWidth / sample > maxWidth) ||
            (maxHeight > 0 && bounds.outHeight / sample > maxHeight)
        ) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        if (rotation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? = decodeFile(path)

    @JvmStatic
    fun loadBitmap(path: String?, rotation: Int, maxWidth: Int, maxHeight: Int): Bitmap? =
        decodeFile(path, rotation, maxWidth, maxHeight)
}
