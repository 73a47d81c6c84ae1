// Stand-in for rendering the frames of a PAG animation with libpag (PAGPlayer/PAGSurface), which
// is not available here. No PAG data is decoded: an animation gives one blank (transparent) frame
// of its nominal size, so a PAG sticker can still be placed, moved and saved.
package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import org.libpag.PAGFile

object PagFrameLoader {

    /** The frames of the animation; one blank frame here, or none when the file did not open. */
    @JvmStatic
    fun load(pagFile: PAGFile?): List<Bitmap> {
        if (pagFile == null) return emptyList()
        val width = pagFile.width().coerceAtLeast(1)
        val height = pagFile.height().coerceAtLeast(1)
        return listOf(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
    }
}
