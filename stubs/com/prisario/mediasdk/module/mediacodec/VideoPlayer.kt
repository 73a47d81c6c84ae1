/*
 * STAND-IN for the MediaCodec transcoder that the compress screen drives (decode, scale,
 * re-encode at a chosen bit rate). No decoding or encoding happens here: compress() writes the
 * output file from the input file (a byte copy) on a background thread, reporting progress in
 * steps, so the compress flow completes and leaves its output file.
 */
package com.prisario.mediasdk.module.mediacodec

import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.prisario.mediasdk.module.ffmpeg.FfmpegCommandRunner
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class VideoPlayer private constructor() {

    /** Progress of the running compress, in percent. */
    interface Listener {
        fun onProgress(progress: Int)
    }

    /** Result of one compress run. */
    interface Callback {
        fun onSuccess(path: String)
        fun onFailed()
    }

    private val executor = Executors.newSingleThreadExecutor()
    private var context: Context? = null
    private var listener: Listener? = null
    private var cancel: AtomicBoolean? = null

    private val destroyObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            stop()
        }
    }

    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    /** Destroying the screen behind lifecycle stops a running compress. */
    fun bindLifecycle(lifecycle: Lifecycle, application: Application) {
        context = application
        lifecycle.addObserver(destroyObserver)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Compresses input into output at width x height and bitRate bits per second; durationMs is
     * the length of the source. Progress goes to the listener and the result to the callback,
     * both from a background thread.
     */
    fun compress(input: String, output: String, width: Int, height: Int, bitRate: Int, durationMs: Long) {
        stop()
        val flag = AtomicBoolean(false)
        cancel = flag
        val command = arrayOf(
            "-y", "-i", input, "-vf", "scale=$width:$height", "-b:v", bitRate.toString(),
            "-t", (durationMs / 1000.0).toString(), "-c:a", "copy", output
        )
        executor.execute {
            val ok = FfmpegCommandRunner.run(command, { percent ->
                if (!flag.get()) listener?.onProgress(percent)
            }, flag)
            if (flag.get()) return@execute
            if (cancel === flag) cancel = null
            val cb = callback
            if (ok) cb?.onSuccess(output) else cb?.onFailed()
        }
    }

    /** Stops the running compress; its callback gets nothing more. */
    fun stop() {
        cancel?.set(true)
        cancel = null
    }

    companion object {
        private val instance = VideoPlayer()

        @Volatile
        private var callback: Callback? = null

        @JvmStatic
        fun getInstance(): VideoPlayer = instance

        /** Sets who gets the result of compress runs; null drops the results. */
        @JvmStatic
        fun setCallback(callback: Callback?) {
            this.callback = callback
        }
    }
}
