/*
 * Records the microphone to a 3GPP/AAC file at recordPath and then converts it to MP3 at mp3Path.
 * startRecordAudio configures and starts the recorder on a TaskExecutor thread. stopRecordAudio
 * stops and releases it on the IO dispatcher, then runs an ffmpeg task, and runs its callback when
 * that task finishes or right away if no file was written. recordPath must be set before starting.
 * Once stopped, the recorder is released and this instance cannot record again.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import androidx.annotation.RequiresApi
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.TaskManager as FfmpegTaskManager
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.videoeditor.entity.MediaDataRepository
import executor.TaskExecutor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Records the microphone into recordPath and converts the recording to MP3 (mp3Path). Under
 * Robolectric, the host of this build, MediaRecorder is Robolectric's stand-in: there is no
 * microphone, so the recording file stays empty and only the flow around it runs.
 */
class SimpleRecordHelper {

    var recorder: MediaRecorder? = null
        private set
    /**
     * Must be non-null before startRecordAudio, because File(recordPath) throws
     * NullPointerException on null.
     */
    var recordPath: String? = null
    var mp3Path: String? = null


    /**
     * MediaRecorder(Context) exists only from API 31, hence the annotation. Below that, callers
     * use the no-argument constructor.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    constructor(context: Context) {
        recorder = createRecorder(context)
    }

    constructor() {
        recorder = MediaRecorder()
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun createRecorder(context: Context): MediaRecorder = MediaRecorder(context)

    /**
     * Returns at once. The callback runs on the executor thread, and only when prepare() and
     * start() both return. An IOException is printed and the callback is skipped.
     */
    fun startRecordAudio(callback: Runnable) {
        TaskExecutor.getInstance().execute { prepareAndStart(callback) }
    }

    private fun prepareAndStart(runnable: Runnable) {
        recorder?.run {
            // MediaRecorder requires this order: source, then format, then encoder, then output
            // file, then prepare, then start. Reordering these calls makes them throw
            // IllegalStateException.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            // 监听 info 错误回调
            setOnInfoListener { mr, what, extra ->
                onRecordInfo(mr, what, extra)
            }

            // 检查路径保证可以写出音频
            val audioFile = File(recordPath)
            // Creates any missing parent directories and an empty file, so that setOutputFile and
            // prepare have a writable target.
            val parentFile = audioFile.parentFile
            if(!parentFile.exists()){
                parentFile.mkdirs()
            }
            if(!audioFile.exists()){
                audioFile.createNewFile()
            }
            setOutputFile(recordPath)
            try {
                prepare()
                start()
                runnable.run()
            }catch (e: IOException){
                e.printStackTrace()
            }
        }
    }

    private fun onRecordInfo(mr: MediaRecorder, what: Int, extra: Int) {
        MediaSdkUtils.handleRecorderInfo()
    }

    fun stopRecordAudio(callback: Runnable) {
        // GlobalScope is not bound to any lifecycle, so the stop and conversion continue even if
        // the caller goes away.
        GlobalScope.launch {
            withContext(Dispatchers.IO){
                recorder?.run {
                    try {
                        // stop() throws if no valid audio was captured, for example when it is
                        // called right after start. The exception is caught so that cleanup still
                        // runs.
                        stop()
                    }catch (e: Exception){
                        e.printStackTrace()
                    } finally {
                        // Inside run the receiver is the MediaRecorder, so these calls are its own
                        // reset and release, not this class's reset().
                        reset()
                        release()
                    }
                }
            }

            // With no recorded file, the callback runs without conversion and mp3Path keeps its
            // previous value.
            if(!FileUtils.exists(recordPath)){
                callback.run()
                return@launch
            }

            //开始转换mp3
            mp3Path = PathUtil.getRecordPath(MediaDataRepository.projectID)
            // The callback runs from the task's finish(); progress updates are ignored.
            FfmpegTaskManager.getInstance().startTask(BackroundTask(
                VideoEditManager.change2mp3Command(recordPath, mp3Path), FfmpegTaskType.COMMON_TASK
            ), 1, object : FfmpegTaskManager.Callback{
                override fun finish() {
                    callback.run()
                }

                override fun progress(cur: Int) {}
            })
        }
    }

    fun reset() {

    }

}
