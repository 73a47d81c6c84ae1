/*
 * Lets the user choose a time range of one video and export the audio in that range as an MP3
 * file. The video is the first entry of MediaDataRepository.dataOperate, which onPreCreate
 * requires to be a VideoMediaItem; initData then loads it into the preview player and the
 * VideoTrimView. Trim-handle callbacks and the time popup keep trimVideoStart and trimVideoEnd in
 * step with the trim view, and player progress callbacks stop playback at the right bound. Export
 * builds a command from those two bounds with VideoEditManager and runs it through the TaskManager
 * singleton. On success it saves a database record and opens VideoToAudioActivity.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.CollectionUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.TaskManager
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.EditVideoToMp3LayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.TrimPlaybackListener
import com.prisario.videoeditor.popupwindow.SetTimePopup
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.CoroutineUtils
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.view.VideoTrimView
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.util.Date

class EditVideoToMp3Activity : ViewBindingActivity<EditVideoToMp3LayoutBinding>(),
    MediaPreviewView.MediaPreviewPlayer,
    View.OnClickListener {

    /**
     * Built by hand in the same way by viewModels() would build it: the view model is created on
     * first access to value and is scoped to this activity's ViewModelStore, so it survives
     * configuration changes.
     */
    private val viewModelLazy = ViewModelLazy(VideoTrimDetailsViewModel::class, { viewModelStore },
        { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

    /**
     * Assigned in loadVideoData from dataOperate[0]; reading it before that throws, so every
     * handler that uses it depends on initData having run.
     */
    private lateinit var mediaItem: VideoMediaItem
    /**
     * Left trim bound, in the same units as mediaItem.duration; it stays 0 until the left handle
     * or the time popup moves it.
     */
    private var trimVideoStart = 0
    /**
     * Right trim bound; setupTrimView sets it to the full duration, so a fresh screen exports the
     * whole clip.
     */
    private var trimVideoEnd = 0

    fun getTrimViewModel(): VideoTrimDetailsViewModel {
        return viewModelLazy.value
    }

    override fun createBinding() = EditVideoToMp3LayoutBinding.inflate(layoutInflater)

    override fun checkMediaData(savedInstanceState: Bundle?) {}

    /**
     * loadVideoData runs in a lifecycleScope coroutine after openByEtraMedia returns, so a video
     * opened through ACTION_VIEW or ACTION_SEND reaches dataOperate before index 0 is read. The
     * click listeners and TaskManager setup run at once, without waiting for that coroutine.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            if (intent != null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
                MediaDataRepository.openByEtraMedia(this@EditVideoToMp3Activity, intent)
            }
            loadVideoData()
        }
        binding.playContrl.setOnClickListener(this@EditVideoToMp3Activity)
        binding.rlExprot.setOnClickListener(this@EditVideoToMp3Activity)
        binding.timeSetting.setOnClickListener(this@EditVideoToMp3Activity)
        TaskManager.getInstance().init(lifecycle, application)
        // The listener is cleared again in onDestroy so that the TaskManager singleton does not
        // keep this activity.
        TaskManager.getInstance().setListener(TrimPlaybackListener(this@EditVideoToMp3Activity))
    }

    /**
     * Order matters here: mediaItem must be set before setupTrimView, which reads its duration for
     * the range and for trimVideoEnd.
     */
    fun loadVideoData() {
        mediaItem = MediaDataRepository.dataOperate[0] as VideoMediaItem
        binding.toolbar.setup(
            this, resources.getString(R.string.activity_main_video_to_audio), R.drawable.vector_back_black
        )
        binding.videoView.setMediaPreviewCallback(this)
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        val mediaConfig = MediaConfig.Builder().build()
        binding.videoView.setMediaList(listOf(mediaItem), mediaConfig)
        setupTrimView()

        // Thumbnails arrive later through LiveData, and the observer is bound to this activity's
        // lifecycle, so updates stop after destroy.
        getTrimViewModel().loadData(MediaDataRepository.dataOperate, mediaItem.duration)
        getTrimViewModel().thumbnails.observe(this) { binding.videoTrim.setThumbnails(it) }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.play_contrl -> {
                // Clears the user-seek flag that onSeekProgress sets, so the next position updates
                // count as playback and not as dragging.
                binding.videoTrim.setByUser(false)
                val handler = Handler()
                // The toggle does not run at once; it runs 200 after the click through a Handler
                // on the main looper.
                handler.postDelayed({ togglePlayback() }, 200)
            }

            R.id.rl_exprot -> {
                // isFastClick drops repeated taps, so one burst of taps cannot start two export
                // tasks.
                if (ClickUtils.isFastClick()) return
                if (ThemeEditorConfig.isSquareLayout()) {
                    // In square layout, export runs only if ActionGate.check calls back; otherwise
                    // the export is started directly below.
                    ActionGate.check(this) { confirmExportAudio() }
                    return
                }
                exportTrimmedAudio()
            }

            R.id.time_setting -> {
                openSetTime()
            }
        }
    }

    private fun confirmExportAudio() {
        exportTrimmedAudio()
    }

    /**
     * Keeps three things together: player state, the play/pause icon and the trim view's play
     * flag. The icon shows the action the next tap will take.
     */
    private fun togglePlayback() {
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
            binding.videoTrim.setPlay(false)
        } else {
            binding.videoView.play()
            binding.videoTrim.setPlay(true)
            binding.playContrl.setImageResource(R.drawable.vector_pause)
        }
    }

    private fun setupTrimView() {
        // Minimum period 500 keeps the two handles at least that far apart; the range spans 0 to
        // the full duration.
        binding.videoTrim.setMode(0)
        binding.videoTrim.setMinPeriod(500)
        binding.videoTrim.setRange(0, mediaItem.duration)
        binding.videoTrim.setPlay(false)
        trimVideoEnd = mediaItem.duration.toInt()
        val progressListener = object : VideoTrimView.Listener {

            override fun onProgressTouch() {
                LogUtil.debug("EditVideoToMp3Activity", "onProgressTouch")
            }

            // Grabbing a handle always pauses playback and shows the play icon, so the preview
            // does not run while the range changes.
            override fun onProgressStartTouch(leftTrim: Long) {
                LogUtil.debug("EditVideoToMp3Activity", "onProgressStartTouch")
                binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                binding.videoView.pause()
                binding.playContrl.visibility = View.VISIBLE
            }

            override fun onProgressStopTouch(position: Long, isTouched: Boolean) {
                LogUtil.debug("EditVideoToMp3Activity", "onProgressStopTouch$position")
                binding.videoView.seekToAndPause(position.toInt())
            }

            override fun onSeekProgress(position: Long) {
                LogUtil.debug("EditVideoToMp3Activity", "onSeekProgress$position")
                binding.videoTrim.setByUser(true)
                binding.videoView.seekTo(position.toInt())
            }

            // Moving the left handle stores the new start, passes it to the trim view as its min
            // range, and seeks the preview there. For example, dragging to 2000 makes 2000 the
            // point that onFinish rewinds to.
            override fun onLeftProgress(begin: Long) {
                LogUtil.debug("EditVideoToMp3Activity", "onLeftProgress$begin")
                trimVideoStart = begin.toInt()
                binding.videoTrim.setMinRange(trimVideoStart)
                binding.videoTrim.setPlay(false)
                binding.videoView.seekTo(trimVideoStart)
            }

            // The right handle does not seek; the new end only takes effect when progress reaches
            // it.
            override fun onRightProgress(end: Long) {
                LogUtil.debug("EditVideoToMp3Activity", "onRightProgress$end")
                trimVideoEnd = end.toInt()
                binding.videoTrim.setMaxRange(trimVideoEnd)
                binding.videoTrim.setPlay(false)
            }
        }
        // LifecycleRegistry sends the events already passed to an observer added late, so the
        // ON_CREATE branch still attaches the listener even though this runs from a coroutine
        // after creation.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    binding.videoTrim.setOnSeekToProgressListener(progressListener)
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    binding.videoTrim.setOnSeekToProgressListener(null)
                    binding.videoView.release()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * If MediaDataRepository.openEtra is set, the flag is cleared and MainActivity is brought
     * forward with CLEAR_TOP. Otherwise the shared media data is released and RESULT_OK is set
     * before the normal back behaviour.
     */
    override fun onBackPressed() {
        if (MediaDataRepository.openEtra) {
            MediaDataRepository.openEtra = false
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            MediaDataRepository.onDestory(null)
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TaskManager.getInstance().setListener(null)
    }

    /**
     * Without a VideoMediaItem at index 0 the activity finishes before the normal create path,
     * because loadVideoData casts that entry.
     */
    override fun onPreCreate(savedInstanceState: Bundle?): Boolean {
        if (!CollectionUtils.isEmpty(MediaDataRepository.dataOperate) && MediaDataRepository.dataOperate[0] is VideoMediaItem) {
            return super.onPreCreate(savedInstanceState)
        }
        finish()
        return true
    }

    /**
     * Player progress arrives off the main thread. Positions before the left bound are ignored,
     * and reaching the right bound ends the preview. With bounds 2000 and 9000, position 1500 is
     * dropped, 5000 moves the marker, and 9000 calls onFinish.
     */
    override fun progress(progress: Int) {
        LogUtils.debug("clip_trim", "position==$progress, trimVideoStart==$trimVideoStart,trimVideoEnd:$trimVideoEnd")
        runOnUiThread {
            if (progress < trimVideoStart) return@runOnUiThread
            binding.videoTrim.updateCurrent(progress)
            if (progress >= trimVideoEnd) {
                onFinish()
            }
        }
    }

    /**
     * Ends the preview by rewinding to the left bound in a paused state, so the next play starts
     * at the trim start.
     */
    override fun onFinish() {
        runOnUiThread {
            binding.videoView.pause()
            binding.videoView.seekToAndPause(trimVideoStart)
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        }
    }

    /**
     * 导出裁剪区间内的音频
     */
    private fun exportTrimmedAudio() {
        // Files without an audio track are rejected before any dialog or task starts.
        if (!FileUtils.hasAudioTrack(mediaItem.path)) {
            ToastUtils.show(this, getString(R.string.no_audio))
            return
        }
        // Equal bounds are rejected too, because the export would hold no audio.
        if (trimVideoEnd <= trimVideoStart) {
            ToastUtils.show(this, getString(R.string.start_more_than_end))
            return
        }
        showLockingDialog(resources.getString(R.string.cutting_tip), true)
        binding.videoView.pause()
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        TaskManager.getInstance().register(this)
        val outputPath = PathUtil.getAudioExportPath()
        val cmd = VideoEditManager.extractAudioMp3byTrim(
            mediaItem.path, outputPath, TimeFormatUtil.formatTime(trimVideoStart.toLong()),
            TimeFormatUtil.formatTime(
                trimVideoEnd.toLong()
            )
        )

        val backroundTask = BackroundTask(cmd, FfmpegTaskType.COMMON_TASK)
        // The range length is passed as the task's total; with 2000 and 9000 that is 7000.
        // Progress updates change the loading text only while the activity is alive.
        TaskManager.getInstance().execute(backroundTask, (trimVideoEnd - trimVideoStart), object : TaskManager.TaskCallback {
            override fun progress(progress: Int) {
                if (!isDestroyed) {
                    showLoadingDialog(resources.getString(R.string.save_loading) + progress + "%")
                }
            }

            override fun onTaskDone(id: String) {
                LogUtil.info("EditVideoToMp3Activity", "taskId:$id,backroundTask:$backroundTask")
                // A done callback with another task's id is shown as a failure and leaves this
                // result unhandled.
                if (backroundTask.id != id) {
                    ToastUtils.showToastRes(this@EditVideoToMp3Activity, R.string.audio_murge_fail)
                    return
                }
                if (!FileUtils.exists(outputPath)) {
                    ToastUtils.showToastRes(this@EditVideoToMp3Activity, R.string.audio_murge_fail)
                    return
                }
                MediaDataRepository.onDestory(null)
                dismissLoadingDialog()
                ToastUtils.showToastRes(this@EditVideoToMp3Activity, R.string.success)
                CoroutineUtils.launchWithLifecycle(this@EditVideoToMp3Activity, CoroutineUtils.ThreadMode.BACKGROUND) {
                    val outPutAudio = OutPutAudio()
                    // The saved duration is the trimmed length, not the source video's duration.
                    outPutAudio.duration = (trimVideoEnd - trimVideoStart).toLong()
                    outPutAudio.createTime = Date()
                    outPutAudio.updateTime = Date()
                    outPutAudio.path = outputPath
                    // The name is the text after the last slash minus the last four characters, so
                    // "/music/a1.mp3" gives "a1".
                    val name = outputPath.substring(outputPath.lastIndexOf("/") + 1, outputPath.length - 4)
                    outPutAudio.name = name
                    // The database write runs on a background coroutine bound to this activity's
                    // lifecycle. Navigation happens only after the record is saved, through
                    // runOnUiThread.
                    DatabaseHelper.saveOutPutAudio(outPutAudio)
                    runOnUiThread {
                        val intent = Intent(this@EditVideoToMp3Activity, VideoToAudioActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                    }
                }
                // The bucket update runs in GlobalScope, so it goes on even if this activity is
                // destroyed; the new file is put first in the bucket list.
                CoroutineUtils.launchInScope(GlobalScope, CoroutineUtils.ThreadMode.BACKGROUND) {
                    MediaBucketManager.getInstance().getBuckets().add(0, FileUtils2.toMediaFile(outputPath))
                    MediaBucketManager.getInstance().notifyChanged()
                }
            }

            override fun onDismissLoading() {
                dismissLoadingDialog()
            }

            override fun finish() {

            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Pausing on stop keeps audio from playing in the background. Binding is touched only when
        // isBindingInitialized reports it ready.
        if (isBindingInitialized()) {
            binding.videoView.pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        }
    }

    /**
     * 设置裁剪时间
     */
    private fun openSetTime() {
        // Playback is paused first, so the popup opens with a fixed current position.
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
            binding.videoTrim.setPlay(false)
        }
        // The popup gets the full bounds 0 to duration, the current playhead, and the trim view's
        // current min and max range as its starting values.
        val setTimePopup = SetTimePopup(
            0,
            mediaItem.duration,
            binding.videoView.curPosition.toLong(),
            binding.videoTrim.minRange,
            binding.videoTrim.maxRange
        )
        // New bounds from the popup replace both fields and move both handles. The preview is then
        // paused at the new start, the same state a left-handle drag leaves.
        setTimePopup.setOnTimeSetListener { new_trim_start, new_trim_end ->
            binding.videoTrim.reset()
            trimVideoStart = new_trim_start.toInt()
            trimVideoEnd = new_trim_end.toInt()
            binding.videoTrim.setCurLeftX(trimVideoStart)
            binding.videoTrim.setCurRightX(trimVideoEnd)
            binding.videoTrim.setPlay(false)
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
            binding.playContrl.visibility = View.VISIBLE
            binding.videoView.pause()
            binding.videoView.seekTo(trimVideoStart)
        }
        setTimePopup.show(supportFragmentManager, null)
    }
}
