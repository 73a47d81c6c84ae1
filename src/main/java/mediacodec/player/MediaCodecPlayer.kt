/*
 * Runs playback for one configuration by building, at construction, either a single Decoder or a
 * VideoPlayer and AudioPlayer pair, each started on the IO dispatcher inside a scope owned by a
 * SupervisorJob. Control calls such as speed, pause, stop and volume go to whichever players
 * exist, so on the decoder path they do nothing. release frees everything on a background
 * coroutine and then cancels the supervisor job.
 */
package mediacodec.player

import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaCodecPlayer(
    private val config: PlayerOptions.Params,
    private var listener: PlayerListener?,
    private val callback: PlayerListener.SurfaceCallback?
) : Player2 {

    /**
     * As a SupervisorJob, a failure in one child (for example the audio launch) does not cancel
     * its siblings; cancelling it ends every coroutine still running in scope.
     */
    val job = SupervisorJob()

    private val scope = CoroutineScope(job)

    private var audioPlayer: AudioPlayer? = null

    private var videoPlayer: VideoPlayer? = null

    // 解码器
    private var decoder: Decoder? = null

    var startJob: Job? = null
        private set

    var decodeJob: Job? = null
        private set

    var renderJob: Job? = null
        private set

    var mainJob: Job? = null
        private set

    var syncJob: Job? = null
        private set

    private val timestamps = Stack<Long>()

    init {
        // Runs during construction, so the listener captured here is the one passed to the
        // constructor; a later setListener does not reach players or a decoder already built.
        execute(config.needPause())
    }


    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    override fun setSpeed(speed: Float) {
        videoPlayer?.setSpeed(speed)
        audioPlayer?.applySpeed(speed)
        audioPlayer?.flush()
    }

    override fun seekTo(position: Long) {

    }

    override fun stop() {
        startJob?.cancel()
        // On the decoder path the decoder runs in mainJob and both players are null.
        mainJob?.cancel()
        audioPlayer?.stop()
        videoPlayer?.stop()
    }

    /**
     * Position comes from the video player only and reads 0 on the decoder path, where videoPlayer
     * stays null.
     */
    override val currentPosition: Long
        get() = videoPlayer?.currentPosition ?: 0L

    override val isPlaying: Boolean
        get() = videoPlayer?.isPlaying() ?: false

    override fun onDrawFrame() {

    }


    override fun onSurfaceChanged(width: Int, height: Int, executionSeconds: Int, inputCountInBatch: Int, centiToneInterval: Int, intervalCentitone: Int) {
    }

    override fun onSurfaceCreated() {
    }

    override fun pause() {
        audioPlayer?.pause()
        videoPlayer?.pause()
    }

    override fun release() {  // 释放所有资源
        // Cleanup is asynchronous, so release returns before resources are freed, and it is
        // launched outside scope so the job.cancel at its end does not cancel this coroutine
        // itself.
        GlobalScope.launch(Dispatchers.IO) {
            startJob?.cancel()
            decodeJob?.cancel()
            renderJob?.cancel()
            mainJob?.cancel()
            syncJob?.cancel()
            // Each player release has its own try so an exception from the audio side still lets
            // the video player be released.
            try {
                audioPlayer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                videoPlayer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            decoder?.release()
            listener = null
            job.cancel()
        }
    }

    override fun setVolume(volume: Float) {
        audioPlayer?.volume = volume
    }

    /**
     * With needPause true, each player is paused once its awaitFinish returns; mainJob holds the
     * decoder on one path and the video player on the other.
     */
    private fun execute(needPause: Boolean) {
        if (config.useDecoder()) {
            decoder = Decoder(config, listener)
            mainJob = scope.launch {
                withContext(Dispatchers.IO) {
                    decoder?.start()
                }
            }
        } else {
            videoPlayer = VideoPlayer(config, listener, null)
            mainJob = scope.launch {
                withContext(Dispatchers.IO) {
                    videoPlayer?.awaitFinish()
                    if (needPause) {
                        videoPlayer?.pause()
                    }
                }
            }
            // The audio player is given the surface callback rather than the listener.
            audioPlayer = AudioPlayer(config, callback, null)
            syncJob = scope.launch {
                withContext(Dispatchers.IO) {
                    audioPlayer?.awaitFinish()
                    if (needPause) {
                        audioPlayer?.pause()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        release()
    }
}
