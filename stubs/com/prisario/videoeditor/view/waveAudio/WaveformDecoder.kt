// Stand-in for the audio decoder (MediaCodec/FFmpeg) that turns a track into waveform peaks.
// No codec runs here: only uncompressed PCM WAV files are read; any other file gives no peaks,
// and the wave view then draws a flat line.
package com.prisario.videoeditor.view.waveAudio

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.max

object WaveformDecoder {

    /**
     * Peak amplitude (0..1) of each of [buckets] equal slices of the track, or an empty array
     * when the file cannot be read.
     */
    fun decodePeaks(path: String, buckets: Int): FloatArray {
        if (buckets <= 0) return FloatArray(0)
        val file = File(path)
        if (!file.isFile) return FloatArray(0)
        return try {
            RandomAccessFile(file, "r").use { raf -> readWav(raf, buckets) }
        } catch (e: Exception) {
            FloatArray(0)
        }
    }

    private fun readWav(raf: RandomAccessFile, buckets: Int): FloatArray {
        val header = ByteArray(12)
        raf.readFully(header)
        if (String(header, 0, 4) != "RIFF" || String(header, 8, 4) != "WAVE") return FloatArray(0)
        var channels = 1
        var bits = 16
        var format = 0
        while (raf.filePointer + 8 <= raf.length()) {
            val chunk = ByteArray(8)
            raf.readFully(chunk)
            val id = String(chunk, 0, 4)
            val size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xffffffffL
            if (id == "fmt ") {
                val fmt = ByteArray(size.toInt())
                raf.readFully(fmt)
                val b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN)
                format = b.getShort(0).toInt()
                channels = max(1, b.getShort(2).toInt())
                bits = b.getShort(14).toInt()
            } else if (id == "data") {
                if (format != 1 || (bits != 8 && bits != 16)) return FloatArray(0)
                val bytes = ByteArray(minOf(size, raf.length() - raf.filePointer).toInt())
                raf.readFully(bytes)
                return peaks(bytes, bits / 8 * channels, bits, buckets)
            } else {
                raf.seek(raf.filePointer + size + (size and 1))
            }
        }
        return FloatArray(0)
    }

    private fun peaks(data: ByteArray, frameSize: Int, bits: Int, buckets: Int): FloatArray {
        val frames = data.size / frameSize
        val out = FloatArray(buckets)
        if (frames == 0) return out
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        for (f in 0 until frames) {
            val bucket = (f.toLong() * buckets / frames).toInt()
            val v = if (bits == 16) {
                abs(buffer.getShort(f * frameSize).toInt()) / 32768f
            } else {
                abs((data[f * frameSize].toInt() and 0xff) - 128) / 128f
            }
            if (v > out[bucket]) out[bucket] = v
        }
        return out
    }
}
