package com.prisario.mediasdk.module.playControl

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.RawRes
import com.bumptech.glide.b_2
import d0.e
import gif.GifFrame
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.ByteBuffer

class GifDecoder {
    companion object {
        fun decodeRawResource(context: Context, @RawRes resId: Int): DecodedGif {
            val inputStream = context.resources.openRawResource(resId)
            val bytes = inputStream.readBytes()
            return decodeBytes(context, bytes)
        }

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
            val glide = b_2.c(context)
            val provider = q0.b_2(glide.f(), glide.e())
            val decoder = e(provider)
            decoder.r(bytes)

            val frames = ArrayList<GifFrame>()
            val frameCount = decoder.a()
            // With zero frames the loop and the leading b() call are skipped, and an empty list is
            // returned along with q() and o().
            if (frameCount == 0) {
                return DecodedGif(frames, decoder.q(), decoder.o())
            }
            // b() runs once before the first frame and again after each one, so 3 frames mean 4
            // calls in total.
            decoder.b()
            for (i in 0 until frameCount) {
                val delay = decoder.e()
                val bitmap: Bitmap = decoder.c()
                frames.add(GifFrame(delay, bitmap))
                decoder.b()
            }
            return DecodedGif(frames, decoder.q(), decoder.o())
        }
    }
}
