/*
 * Decodes GIF data into a DecodedGif that holds an ordered list of GifFrame entries, each a
 * per-frame delay paired with its bitmap, plus the width and height the decoder reports. The
 * raw-resource and file entry points only load the whole file into a byte array and hand it to
 * decodeBytes. decodeBytes does the decoding with Glide's StandardGifDecoder, which takes its
 * bitmaps from the app's Glide bitmap and array pools.
 */
package com.prisario.mediasdk.module.playControl

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import gif.GifFrame
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.ByteBuffer

class GifDecoder {
    companion object {
        /**
         * The whole resource is read into memory, and use closes the stream, before any decoding
         * starts.
         */
        fun decodeRawResource(context: Context, @RawRes resId: Int): DecodedGif {
            val inputStream = context.resources.openRawResource(resId)
            val bytes = inputStream.use { it.readBytes() }
            return decodeBytes(context, bytes)
        }

        /**
         * A missing file is not thrown: it is logged and gives a DecodedGif with no frames and a
         * size of 0 by 0. Other I/O errors still propagate to the caller.
         */
        fun decodeFile(context: Context, filePath: String): DecodedGif {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(filePath)
                val bytes = inputStream.readBytes()
                inputStream.close()
                return decodeBytes(context, bytes)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                try {
                    inputStream?.close()
                } catch (_: Exception) {
                }
                return DecodedGif(emptyList(), 0, 0)
            }
        }

        fun decodeBytes(context: Context, bytes: ByteArray): DecodedGif {
            ByteBuffer.wrap(bytes)
            val glide = Glide.get(context)
            val provider = GifBitmapProvider(glide.bitmapPool, glide.arrayPool)
            val decoder = StandardGifDecoder(provider)
            decoder.read(bytes)

            val frames = ArrayList<GifFrame>()
            val frameCount = decoder.frameCount
            // With no frames, the caller still gets the width and height the decoder read, paired
            // with an empty list.
            if (frameCount == 0) {
                return DecodedGif(frames, decoder.width, decoder.height)
            }
            // The first advance moves the decoder onto frame 0. Each pass then takes the current
            // frame's delay and bitmap and advances, so a 3-frame GIF yields frames 0, 1 and 2 in
            // order.
            decoder.advance()
            for (i in 0 until frameCount) {
                val delay = decoder.nextDelay
                val bitmap: Bitmap = decoder.nextFrame!!
                frames.add(GifFrame(delay, bitmap))
                decoder.advance()
            }
            return DecodedGif(frames, decoder.width, decoder.height)
        }
    }
}
