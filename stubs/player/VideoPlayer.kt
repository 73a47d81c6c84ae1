// Stand-in for the app's media player (MediaPlayer/MediaCodec playback of a track with a cut
// range). No audio is decoded or heard here: the player keeps the play clock on the main looper,
// moving through the cut range, and reports positions and play state as the real one does. The
// track length comes from MediaMetadataRetriever, or from a PCM WAV header, or else from the cut
// end the caller sets. A missing file is reported through the error listener when play starts.
package player

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.view.View
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

class VideoPlayer(private var path: String?, autoPlay: Boolean) {

    /**
     * A player shown inside a page (view, e.g. the preview screens' video page), with on-screen
     * controls that a tap shows or hides; the path comes later through [setPath].
     */
    constructor(view: View, activity: Activity, autoPlay: Boolean) : this(null as String?, autoPlay) {
        controller.view = view
    }

    /** The on-screen play controls of a page player; hidden at first. */
    class Controller {
        internal var view: View? = null
        private var hidden = true

        fun show() {
            hidden = false
        }

        fun hide() {
            hidden = true
        }

        fun isHidden(): Boolean = hidden
    }

    private val controller = Controller()

    fun getController(): Controller = controller

    /** Plays path from now on (from its start, paused). */
    fun setPath(path: String) {
        pause()
        this.path = path
        duration = readDuration(path)
        cutStart = 0
        cutEnd = duration
        position = 0
    }

    /** Gets ready to play from the start of the cut range. */
    fun prepare() {
        position = cutStart
    }

    interface PlayerListener {
        /** The cut range changed (start and end in ms). */
        fun onRangeChanged(curPositionL: Int, curPositionR: Int)

        /** The play position moved (ms). */
        fun onPositionChanged(position: Int)

        /** Playback started (true) or stopped (false). */
        fun onPlayStateChanged(isFullScreen: Boolean)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: PlayerListener? = null
    private var errorListener: MediaPlayer.OnErrorListener? = null

    private var duration = readDuration(path)
    private var cutStart = 0
    private var cutEnd = duration
    private var position = 0
    private var playing = false
    private var released = false
    private var lastTick = 0L

    private val ticker = object : Runnable {
        override fun run() {
            if (!playing || released) return
            val now = SystemClock.uptimeMillis()
            position += (now - lastTick).toInt()
            lastTick = now
            if (position >= cutEnd) {
                // The cut range plays in a loop.
                position = cutStart
            }
            listener?.onPositionChanged(position)
            handler.postDelayed(this, TICK_MS)
        }
    }

    init {
        if (autoPlay) {
            handler.post { if (!released) play() }
        }
    }

    fun setPlayerListener(listener: PlayerListener?) {
        this.listener = listener
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        errorListener = listener
    }

    fun setCutStart(ms: Int) {
        cutStart = ms.coerceIn(0, maxOf(duration, 0))
        if (cutEnd < cutStart) cutEnd = cutStart
        if (position < cutStart) position = cutStart
        listener?.onRangeChanged(cutStart, cutEnd)
    }

    fun setCutEnd(ms: Int) {
        // Without a known length, the largest end set so far stands for it.
        if (ms > duration) duration = ms
        cutEnd = ms.coerceIn(cutStart, duration)
        if (position > cutEnd) position = cutStart
        listener?.onRangeChanged(cutStart, cutEnd)
    }

    fun cutStart(): Int = cutStart

    fun cutEnd(): Int = cutEnd

    fun duration(): Int = duration

    fun currentPosition(): Int = position

    fun isPlaying(): Boolean = playing

    fun play() {
        if (released) return
        if (path == null || !File(path).exists()) {
            errorListener?.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
            return
        }
        if (position < cutStart || position >= cutEnd) position = cutStart
        if (!playing) {
            playing = true
            lastTick = SystemClock.uptimeMillis()
            handler.postDelayed(ticker, TICK_MS)
            listener?.onPlayStateChanged(true)
        }
    }

    fun pause() {
        if (!playing) return
        playing = false
        handler.removeCallbacks(ticker)
        listener?.onPlayStateChanged(false)
    }

    fun togglePlay() {
        if (playing) pause() else play()
    }

    fun playFrom(ms: Int) {
        seekTo(ms)
        play()
    }

    fun seekTo(ms: Int) {
        position = ms.coerceIn(0, maxOf(duration, 0))
        lastTick = SystemClock.uptimeMillis()
        listener?.onPositionChanged(position)
    }

    /** Stops playback for good; later calls do nothing. */
    fun release() {
        playing = false
        released = true
        handler.removeCallbacksAndMessages(null)
    }

    fun destroy() {
        release()
        listener = null
        errorListener = null
    }

    private companion object {
        const val TICK_MS = 50L

        fun readDuration(path: String?): Int {
            if (path == null || !File(path).isFile) return 0
            try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(path)
                    val ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull()
                    if (ms != null && ms > 0) return ms
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
            }
            return wavDuration(path)
        }

        /** Length of a PCM WAV file from its header (data size / byte rate), or 0. */
        fun wavDuration(path: String): Int = try {
            RandomAccessFile(path, "r").use { raf ->
                val head = ByteArray(12)
                raf.readFully(head)
                if (String(head, 0, 4) != "RIFF" || String(head, 8, 4) != "WAVE") return 0
                var byteRate = 0L
                while (raf.filePointer + 8 <= raf.length()) {
                    val chunk = ByteArray(8)
                    raf.readFully(chunk)
                    val id = String(chunk, 0, 4)
                    val size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xffffffffL
                    if (id == "fmt ") {
                        val fmt = ByteArray(size.toInt())
                        raf.readFully(fmt)
                        byteRate = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN).getInt(8).toLong()
                    } else if (id == "data") {
                        val bytes = minOf(size, raf.length() - raf.filePointer)
                        return if (byteRate > 0) (bytes * 1000 / byteRate).toInt() else 0
                    } else {
                        raf.seek(raf.filePointer + size + (size and 1))
                    }
                }
                0
            }
        } catch (e: Exception) {
            0
        }
    }
}
