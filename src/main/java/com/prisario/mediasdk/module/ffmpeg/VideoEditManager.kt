package com.prisario.mediasdk.module.ffmpeg

import com.prisario.mediasdk.common.utils.TimeFormatUtil
import java.io.File
import java.util.Locale

/**
 * Builds the ffmpeg command lines of the clip tools. Each command is an argument array without
 * the leading "ffmpeg"; the output file is always the last argument. Times given as text are
 * ffmpeg times ("HH:mm:ss.SSS" or seconds), durations given as numbers are milliseconds.
 */
object VideoEditManager {

    /** Scales to an even width of size pixels (height follows, kept even); 0 keeps the size. */
    private fun scaleArgs(size: Int): List<String> =
        if (size > 0) listOf("-vf", "scale=$size:-2") else emptyList()

    /**
     * Crops input to crop = [width, height, x, y] in source pixels and keeps durationSeconds of
     * it. A crop with no width or height leaves the frame whole.
     */
    @JvmStatic
    fun videoCrop(input: String?, output: String, crop: IntArray, durationSeconds: Float): Array<String> {
        val args = mutableListOf("-y", "-i", input.orEmpty())
        if (crop.size >= 4 && crop[0] > 0 && crop[1] > 0) {
            args += listOf("-vf", "crop=${crop[0]}:${crop[1]}:${crop[2]}:${crop[3]}")
        }
        if (durationSeconds > 0) {
            args += listOf("-t", String.format(Locale.US, "%.3f", durationSeconds))
        }
        args += listOf("-c:a", "copy", output)
        return args.toTypedArray()
    }

    /**
     * Frame-accurate cut (re-encoded): from start, either up to end or, when end is null, for
     * durationMs. size as in [scaleArgs]; mute drops the audio.
     */
    @JvmStatic
    fun cutVideoAccurate(
        input: String?,
        output: String?,
        start: String,
        end: String?,
        durationMs: Int,
        size: Int,
        mute: Boolean
    ): Array<String> {
        val args = mutableListOf("-y", "-i", input.orEmpty(), "-ss", start)
        if (end != null) {
            args += listOf("-to", end)
        } else {
            args += listOf("-t", TimeFormatUtil.toTimeString(durationMs))
        }
        args += scaleArgs(size)
        args += listOf("-c:v", "libx264", "-preset", "ultrafast")
        args += if (mute) listOf("-an") else listOf("-c:a", "aac")
        args += output.orEmpty()
        return args.toTypedArray()
    }

    /**
     * Plays input backwards into output: the pictures, and the sound unless mute (then dropped).
     * filter, when given, is applied to the reversed pictures.
     */
    @JvmStatic
    fun videoReverse(input: String?, output: String, mute: Boolean, filter: String?): Array<String> {
        val args = mutableListOf("-y", "-i", input.orEmpty(), "-vf", if (filter != null) "reverse,$filter" else "reverse")
        args += if (mute) listOf("-an") else listOf("-af", "areverse")
        args += output
        return args.toTypedArray()
    }

    /**
     * Removes [startMs, endMs] from a clip of totalMs: the part before and the part after are cut
     * to files beside output and then joined into output. Returns the three commands in order, or
     * null when the span is not inside the clip or there is no output path. The list file that the
     * join reads is written here.
     */
    @JvmStatic
    fun cutVideoDeleteMiddle(
        input: String?,
        output: String?,
        startMs: Int,
        endMs: Int,
        totalMs: Int,
        size: Int
    ): List<Array<String>>? {
        if (output == null || input == null) return null
        if (startMs < 0 || endMs <= startMs || endMs > totalMs) return null
        val out = File(output)
        val dir = out.absoluteFile.parentFile ?: return null
        dir.mkdirs()
        val base = out.nameWithoutExtension
        val head = File(dir, "${base}_part1.mp4").absolutePath
        val tail = File(dir, "${base}_part2.mp4").absolutePath
        val list = File(dir, "${base}_list.txt")
        list.writeText("file '$head'\nfile '$tail'\n")
        return listOf(
            cutVideoAccurate(input, head, TimeFormatUtil.formatTime(0), null, startMs, size, false),
            cutVideoAccurate(input, tail, TimeFormatUtil.formatTime(endMs), null, totalMs - endMs, size, false),
            arrayOf("-y", "-f", "concat", "-safe", "0", "-i", list.absolutePath, "-c", "copy", output)
        )
    }

    /**
     * Cuts start..end out of an audio file. codec, when given, is the audio encoder; otherwise
     * the stream is copied. mute silences the cut, which needs encoding (MP3 unless codec).
     */
    /** The whole sound of an audio or video file, encoded as MP3 (a voice recording to MP3). */
    @JvmStatic
    fun change2mp3Command(input: String?, output: String?): Array<String> =
        arrayOf("-y", "-i", input.orEmpty(), "-vn", "-acodec", "libmp3lame", output.orEmpty())

    /** The sound of start..end of a video, encoded as MP3. */
    @JvmStatic
    fun extractAudioMp3byTrim(input: String?, output: String?, start: String, end: String): Array<String> =
        cutAudio(input, output, start, end, "libmp3lame", false)

    @JvmStatic
    fun cutAudio(
        input: String?,
        output: String?,
        start: String,
        end: String,
        codec: String?,
        mute: Boolean
    ): Array<String> {
        val args = mutableListOf("-y", "-i", input.orEmpty(), "-ss", start, "-to", end, "-vn")
        if (mute) {
            args += listOf("-af", "volume=0", "-acodec", codec ?: "libmp3lame")
        } else {
            args += listOf("-acodec", codec ?: "copy")
        }
        args += output.orEmpty()
        return args.toTypedArray()
    }

    /**
     * Cuts start..end out of an audio file of durationMs in a format that cannot be stream
     * copied into the output, so it is encoded (codec, or MP3 when null). An end past the
     * duration is clamped to it.
     */
    @JvmStatic
    fun cutAudioLossle(
        input: String?,
        output: String?,
        start: String,
        end: String,
        durationMs: Int,
        codec: String?,
        mute: Boolean
    ): Array<String> {
        val endSeconds = end.toDoubleOrNull()
        val to = if (endSeconds != null && durationMs > 0 && endSeconds * 1000 > durationMs) {
            TimeFormatUtil.toTimeString(durationMs)
        } else end
        val args = mutableListOf("-y", "-i", input.orEmpty(), "-ss", start, "-to", to, "-vn")
        if (mute) {
            args += listOf("-af", "volume=0")
        }
        args += listOf("-acodec", codec ?: "libmp3lame", output.orEmpty())
        return args.toTypedArray()
    }
}
