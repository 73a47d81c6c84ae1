package com.prisario.mediasdk.module.playControl

import android.graphics.Bitmap
import gif.GifFrame

/**
 * A decoded GIF: its frames in order and the canvas size in pixels. A file that could not be read
 * gives no frames and a size of 0 x 0.
 */
data class DecodedGif(val frames: List<GifFrame>, val width: Int, val height: Int) {
    /** Sum of the frame delays, in milliseconds. */
    val duration: Int
        get() = frames.sumOf { it.delay }

    /** The frame pictures in order (EditStickerFragment builds GIF stickers from them). */
    fun frames(): List<Bitmap> = frames.map { it.bitmap }
}
