/*
 * Lets the user pick a time range of one video clip, previews it in reverse mode, then builds a
 * reversed copy of that range with FFmpeg tasks and returns the new file path as the activity
 * result. handleIntent copies the matching clip out of MediaDataRepository, initData and
 * initTrimView wire the preview, trim view and play button, and the trim callbacks keep
 * trimVideoStart/trimVideoEnd in step with the handles. On confirm, saveReverse scales the range
 * by the clip speed and checks length and free space. It then reverses the whole file directly, or
 * runs cutVideo first and chains into reverseVideo from its finish callback. Progress from both
 * tasks is merged into one loading-dialog percentage.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.ReleaseHelper
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.TaskManager as FfmpegTaskManager
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.ActivityVideoReverseBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.popupwindow.SetTimePopup
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.VideoTrimView
import com.prisario.videoeditor.view.dialog.CommonDialog
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import com.prisario.videoeditor.model.MediaTaskCallback as PlayCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import java.io.File
import java.math.BigDecimal
import video.maker.photo.music.slideshow.R

class VideoReverseActivity : BaseActivity(), MediaPreviewView.PreviewPlayer, View.OnClickListener {
    /**
     * Holds the clip being edited; handleIntent adds at most one clone, and every other method
     * reads only index 0.
     */
    private val mediaItems: MutableList<MediaItem> = ArrayList()
    /**
     * Selected range in preview time; set by the trim-handle callbacks and the time popup, and
     * read by progress() to bound playback.
     */
    private var trimVideoStart = 0
    private var trimVideoEnd = 0
    /**
     * Playing state captured at touch-down so onTouchUp can resume playback after a drag.
     */
    private var isPlaying = false
    val viewModel: VideoTrimDetailsViewModel by viewModels()
    private val resourceReleaser = ReleaseHelper()
    /**
     * Speed-adjusted copies of the trim range, computed in saveReverse and used for every FFmpeg
     * command and for the returned duration.
     */
    private var timeStartTemp = 0
    private var timeEndTemp = 0
    /**
     * Previous reverse file of the clip, captured in reverseVideo and deleted only after the new
     * reverse succeeds.
     */
    private var reversePath: String? = ""
    /**
     * Makes the first play click seek to trimVideoStart before playback starts.
     */
    private var isFirstPlay = true
    private lateinit var binding: ActivityVideoReverseBinding
    override val layoutId: Int
        get() = R.layout.activity_video_reverse

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding = ActivityVideoReverseBinding.bind(view)
    }

    override fun checkMediaData(bundle: Bundle?) {}
    /**
     * Finds the repository item whose getEqualId matches the path extra and stores a clone, so
     * edits act on the clone instead of the shared item. If nothing matches, mediaItems stays
     * empty and initData closes the screen. A null dataOperate throws here.
     */
    override fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val stringExtra = intent.getStringExtra(getVideoPathKey())
        for (mediaItem in MediaDataRepository.dataOperate!!) {
            if (mediaItem.getEqualId() == stringExtra) {
                val clone = mediaItem.clone() as MediaItem
                mediaItems.add(clone)
                break
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        if (mediaItems.isEmpty()) {
            finish()
            return
        }
        // Every step below assumes mediaItems[0] exists, which the empty check above guarantees.
        binding.titleBar.setup(this, resources.getString(R.string.reverse), R.drawable.vector_back)
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        val ratioType = MediaDataRepository.calcPreviewRatio(mediaItems[0])
        val mediaConfig = MediaConfig.Builder().setRatioType(ratioType)
            .setPreviewMode(true)
            .build()
        // Reverse mode is set on both the config and the preview view before setMediaData, so the
        // preview loads the clip in that mode.
        mediaConfig.setReverseMode(true)
        binding.mediaPreview.setReverseEdit(true)
        binding.mediaPreview.setMediaData(mediaItems, emptyList(), mediaConfig)
        initTrimView()
        // Thumbnails are built from the preview's total time and pushed into the trim view each
        // time the LiveData emits.
        viewModel.loadData(mediaItems, binding.mediaPreview.totalTime)
        viewModel.thumbnails.observe(this) { binding.videoTrimView.setThumbnails(it) }
        // The task manager is a singleton, so this activity registers its play callback here and
        // clears it in onDestroy.
        FfmpegTaskManager.getInstance().bindLifecycle(lifecycle, application)
        FfmpegTaskManager.getInstance().setPlayCallback(PlayCallback(this))
    }


    private fun initTrimView() {
        if (mediaItems.isEmpty()) return
        binding.videoTrimView.setMode(0)
        // A zero origin duration falls back to the clip duration so SetTimePopup gets a non-zero
        // upper bound.
        if (mediaItems[0].videoOriginDuration == 0L) {
            mediaItems[0].videoOriginDuration = mediaItems[0].duration
        }
        // The initial selection covers the whole preview, from 0 to totalTime.
        trimVideoEnd = binding.mediaPreview.totalTime.toInt()
        binding.videoTrimView.setDurationRange(
            0,
            if (mediaItems[0].getFinalDuration() == 0L) mediaItems[0].duration else mediaItems[0].getFinalDuration()
        )
        binding.videoTrimView.setPlay(false)
        // Handle positions can only be placed once the trim view has a size, so the initial range
        // and seek are applied from this listener.
        binding.videoTrimView.setOnSizeReadyListener {
            binding.videoTrimView.setCurLeftX(trimVideoStart)
            binding.videoTrimView.setCurRightX(trimVideoEnd)
            binding.mediaPreview.seekTo(trimVideoStart)
            binding.videoTrimView.updateProgress(trimVideoStart)
        }
        binding.videoTrimView.setOnSeekToProgressListener(object : VideoTrimView.OnSeekToProgressListener {
            override fun onSeek(l: Long) {
                binding.mediaPreview.seekTo(l.toInt())
            }

            // Moving the left handle pauses playback, raises the minimum allowed range and shows
            // the start frame, so the user sees where the range now begins.
            override fun onStartChanged(l: Long) {
                trimVideoStart = l.toInt()
                binding.videoTrimView.setMinRange(trimVideoStart.toLong())
                binding.videoTrimView.setPlay(false)
                binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                binding.playContrl.visibility = View.VISIBLE
                binding.mediaPreview.pause()
                binding.mediaPreview.seekTo(trimVideoStart)
            }

            override fun onPausePreview() {
                binding.mediaPreview.pause()
            }

            // Moving the right handle lowers the maximum range and pauses, but does not seek; the
            // preview stays on its current frame.
            override fun onEndChanged(l: Long) {
                trimVideoEnd = l.toInt()
                binding.videoTrimView.setMaxRange(trimVideoEnd.toLong())
                binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                binding.videoTrimView.setPlay(false)
                binding.mediaPreview.pause()
                binding.playContrl.visibility = View.VISIBLE
            }

            override fun onTouchDown(l: Long) {
                isPlaying = binding.mediaPreview.isPlaying()
            }

            // Playback resumes only if it was playing at touch-down; a drag that starts while
            // paused leaves it paused.
            override fun onTouchUp(l: Long, z: Boolean) {
                if (isPlaying) {
                    binding.mediaPreview.play()
                    binding.videoTrimView.setPlay(true)
                    binding.playContrl.setImageResource(R.drawable.vector_pause)
                }
            }
        })
        binding.playContrl.setOnClickListener(this)
        binding.timeSetting.setOnClickListener(this)
        binding.rlOk.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_ok -> {
                if (mediaItems.isEmpty()) return
                saveReverse()
            }

            // The preview is paused before the popup opens. The popup gets the full range (0 to
            // origin duration), the current position and the trim view's current min/max limits.
            R.id.time_setting -> {
                if (mediaItems.isEmpty()) return
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                    binding.videoTrimView.setPlay(false)
                }
                val setTimePopup =
                    SetTimePopup(
                        0,
                        mediaItems[0].videoOriginDuration,
                        binding.mediaPreview.curPosition.toLong(),
                        binding.videoTrimView.minRange,
                        binding.videoTrimView.maxRange
                    )
                // A confirmed time pair replaces the selection: the handles move to the typed
                // values and the preview pauses on the new start.
                setTimePopup.setOnTimeSetListener { timeStart, timeEnd ->
                    binding.videoTrimView.resetSelection()
                    trimVideoStart = timeStart.toInt()
                    trimVideoEnd = timeEnd.toInt()
                    binding.videoTrimView.setCurLeftX(trimVideoStart)
                    binding.videoTrimView.setCurRightX(trimVideoEnd)
                    binding.videoTrimView.setPlay(false)
                    binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                    binding.playContrl.visibility = View.VISIBLE
                    binding.mediaPreview.pause()
                    binding.mediaPreview.seekTo(trimVideoStart)

                }
                setTimePopup.show(supportFragmentManager, null)
            }

            // Clearing the by-user flag first lets the trim view treat the progress updates that
            // follow as playback, not as a drag.
            R.id.play_contrl -> {
                binding.videoTrimView.setByUser(false)
                if (isFirstPlay) {
                    isFirstPlay = false
                    binding.mediaPreview.seekTo(trimVideoStart)
                }
                val mHandler = Handler()
                // The play/pause choice is made 200 after the click, from the player's state at
                // that time rather than at the click.
                mHandler.postDelayed({
                    if (binding.mediaPreview.isPlaying()) {
                        binding.mediaPreview.pause()
                        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                        binding.videoTrimView.setPlay(false)
                        return@postDelayed
                    }
                    binding.mediaPreview.play()
                    binding.videoTrimView.setPlay(true)
                    binding.playContrl.setImageResource(R.drawable.vector_pause)
                }, 200L)


            }

        }
    }

    /**
     * Validates the range, then starts the cut-and-reverse pipeline. Example: a range of 1000–5000
     * at speed 2.0 becomes 2000–10000 in source time, a length of 8000, which passes the 2000
     * minimum.
     */
    fun saveReverse() {
        timeStartTemp = trimVideoStart
        timeEndTemp = trimVideoEnd
        if (mediaItems[0].speed != 0.0f) {
            timeStartTemp = (timeStartTemp * mediaItems[0].speed).toInt()
            timeEndTemp = (timeEndTemp * mediaItems[0].speed).toInt()
        }
        if (timeEndTemp - timeStartTemp < 2000) {
            ToastUtils.showText(this@VideoReverseActivity, getString(R.string.cut_video_min_time))
            return
        }
        // Both the free-space check and the loading dialog sit inside this block, so with the
        // check skipped, processing starts without either.
        if (!ClickUtils.shouldSkipSpaceCheck()) {
            val videoItem = mediaItems[0] as VideoMediaItem
            val calcVideoSize = videoItem.getSize()
            val duration = timeEndTemp - timeStartTemp
            // The output size is scaled from the source size by length. Example: 100,000,000
            // bytes, range 10,000 of 40,000 gives 25,000,000.
            var estimatedSize = calcVideoSize * duration / mediaItems[0].duration
            // Without a known file size, estimate the output from the medium 720p bitrate
            if (calcVideoSize == 0L) {
                // Example: a rate of 4,000,000 over a range of 10,000 gives 4,000,000 × 10,000 /
                // 8000 = 5,000,000. BigDecimal keeps the product from overflowing a Long.
                estimatedSize = BigDecimal(RateQualityType._720p_.mediumRate).multiply(BigDecimal(duration)).divide(BigDecimal(8000)).toLong()
            }
            if (estimatedSize > ClickUtils.getFreeSpace()) {
                val dialog: CommonDialog = DialogHelper.createCommonDialog(this@VideoReverseActivity)
                dialog.setMessage(this.getString(R.string.memory_no_enough))
                dialog.setPositiveButton(
                    R.string.ok,
                    fun(di: DialogInterface, i: Int) {
                        di.dismiss()
                    })
                dialog.show()


                return
            }
            SharedPreferencesUtil.putBoolean("edit_trim", true)
            showLoadingDialog(this.resources.getString(R.string.cutting_tip))
            binding.mediaPreview.pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        }

        // An earlier reverse file under the app directory is renamed with a ".mp4" suffix before a
        // new one is made. If the rename fails, the run stops with an error toast. If it succeeds,
        // the item points at the renamed file, which reverseVideo deletes once the new reverse is
        // done.
        lifecycleScope.launch {
            var flag = true
            val oldfilePath = (mediaItems[0] as VideoMediaItem).reversePath
            if (oldfilePath != null && oldfilePath.startsWith(PathUtil.prisarioDir)) {
                withContext(Dispatchers.IO) {
                    flag = FileUtils.renameFile(oldfilePath, "$oldfilePath.mp4")
                }

            }
            if (oldfilePath != null && oldfilePath.startsWith(PathUtil.prisarioDir) && !flag) {
                this@VideoReverseActivity.dismissLoadingDialog()
                ToastUtils.show(this@VideoReverseActivity, R.string.murge_fail)
                return@launch
            }
            if (oldfilePath != null && oldfilePath.startsWith(PathUtil.prisarioDir)) {
                (mediaItems[0] as VideoMediaItem).reversePath = oldfilePath + ".mp4"
            }
            FfmpegTaskManager.getInstance().setContext(this@VideoReverseActivity)
            // When the selection is the full clip, nothing is cut: the source file is reversed
            // directly with progress scale 1.0, and the input is kept.
            if (trimVideoEnd == mediaItems[0].duration.toInt() && trimVideoStart == 0) {
                val videoReverseItem = mediaItems[0] as VideoMediaItem
                val reversePath = videoReverseItem.getFinalPath(true)
                reverseVideo(reversePath, 1.0f, false)
            } else {
                cutVideo()
            }


        }

    }

    /**
     * First stage of a partial reverse. It trims the selected source range into a cache file,
     * shows 0–10% progress, and hands the cut file to reverseVideo with scale 0.9 and deletion
     * enabled.
     */
    fun cutVideo() {
        val newPath = PathUtil.getTrimCachePath(
            MediaDataRepository.projectID,
            (mediaItems[0] as VideoMediaItem).getFinalPath(true)
        )

        // When isEvenSize reports false, an odd width is rounded up to even (721 → 722) and an
        // even width is kept; otherwise 0 is passed as the size.
        val size = if (!FileUtils.isEvenSize(mediaItems[0].width, mediaItems[0].height)) {
            if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
        } else 0
        val s = VideoEditManager.cutVideoAccurate(
            (mediaItems[0] as VideoMediaItem).getFinalPath(true),
            newPath,
            TimeFormatUtil.formatTime(timeStartTemp),
            null,
            (timeEndTemp - timeStartTemp),
            size, false
        )
        val task = BackroundTask(s, FfmpegTaskType.COMMON_TASK)
        FfmpegTaskManager.getInstance().execute(
            task,
            timeEndTemp - timeStartTemp,
            object : FfmpegTaskManager.Callback {
                override fun progress(p: Int) {
                    showLoadingDialog(this@VideoReverseActivity.resources.getString(R.string.cutting) + scaleProgress(p, 0.1f) + "%")
                }

                override fun finish() {
                    reverseVideo(newPath, 0.9f, true)
                }

                override fun onFailed() {
                    this@VideoReverseActivity.dismissLoadingDialog()
                    MediaSdkUtils.refresh()
                    ToastUtils.show(
                        this@VideoReverseActivity,
                        R.string.murge_fail
                    )
                }
            })
    }

    /**
     * Truncates toward zero, e.g. 57 × 0.1 gives 5.
     */
    fun scaleProgress(p: Int, scale: Float): Int {
        return (p * scale).toInt()
    }

    /**
     * Runs the FFmpeg reverse of newPath into a fresh reverse path for the project. scale is this
     * stage's share of the progress bar, so the cut stage's share (1 − scale) is shown as already
     * done. isDeleteCutPath removes the intermediate cut file afterwards.
     */
    fun reverseVideo(newPath: String, scale: Float, isDeleteCutPath: Boolean) {
        val videoItem = mediaItems[0] as VideoMediaItem
        reversePath = videoItem.reversePath
        val newReversePath = PathUtil.getReversePath(MediaDataRepository.projectID)
        FfmpegTaskManager.getInstance().setContext(this)
        val videoReverse = VideoEditManager.videoReverse(
            newPath,
            newReversePath,
            false,
            null
        )
        val mediaTask = BackroundTask(videoReverse, FfmpegTaskType.COMMON_TASK)
        FfmpegTaskManager.getInstance()
            .execute(
                mediaTask,
                timeEndTemp - timeStartTemp,
                object : FfmpegTaskManager.Callback {
                    // Shown percent is 100 × (1 − scale) plus pro × scale. After a cut (scale
                    // 0.9), pro 50 shows 10 + 45 = 55. A direct reverse (scale 1.0) shows pro
                    // unchanged.
                    override fun progress(pro: Int) {
                        MediaSdkUtils.refresh()
                        if (isDestroyed) return
                        this@VideoReverseActivity.showLoadingDialog(
                            this@VideoReverseActivity.resources.getString(
                                R.string.cutting
                            ) + (scaleProgress(
                                100, 1f - scale
                            ) + (scaleProgress(
                                pro, scale
                            ))) + "%"
                        )
                    }

                    // File work runs on IO: it deletes the previous reverse file, stores the
                    // resolved new path and reads its duration. The UI result is set only after
                    // that block returns.
                    override fun finish() {
                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                FileUtils.deleteFile(reversePath)
                                if (isDeleteCutPath) {
                                    FileUtils.deleteFile(newPath)
                                }

                                (mediaItems[0] as VideoMediaItem).setReversePath(
                                    FileUtils.resolvePath(newReversePath)
                                )
                                (mediaItems[0] as VideoMediaItem).setTempDuration(
                                    MediaDurationUtils.getDuration(
                                        (mediaItems[0] as VideoMediaItem).getReversePath()
                                    )
                                )
                            }
                            this@VideoReverseActivity.dismissLoadingDialog()
                            // Success requires the new reverse file to exist on disk. If it does
                            // not, only an error toast is shown and the activity stays open.
                            if (File((mediaItems[0] as VideoMediaItem).reversePath).exists()) {
                                this@VideoReverseActivity.runOnUiThread {
                                    val intent = Intent()
                                    intent.putExtra(
                                        getVideoPathKey(),
                                        (mediaItems[0] as VideoMediaItem).getReversePath()
                                    )
                                    // The returned duration is the speed-adjusted length,
                                    // timeEndTemp − timeStartTemp, not the preview-time length.
                                    intent.putExtra(
                                        "edit_clip_video_trim_duration",
                                        timeEndTemp - timeStartTemp
                                    )
                                    setResult(RESULT_OK, intent)
                                    // Inside the task callback a bare finish() is the callback's own (it ran again).
                                    this@VideoReverseActivity.finish()
                                }

                            } else {
                                MediaSdkUtils.refresh()
                                ToastUtils.show(
                                    this@VideoReverseActivity,
                                    R.string.murge_fail
                                )
                            }
                        }

                    }

                    override fun onFailed() {
                        this@VideoReverseActivity.dismissLoadingDialog()
                        MediaSdkUtils.refresh()
                        ToastUtils.show(
                            this@VideoReverseActivity,
                            R.string.murge_fail
                        )
                    }
                })
    }

    /**
     * Preview position callback. Positions before trimVideoStart return early, which also skips
     * the end check. Positions at or past trimVideoEnd stop playback through onFinish, so playback
     * stays inside the selection.
     */
    override fun progress(position: Int) {
        LogUtils.log(
            "clip_trim",
            "position==$position, trimVideoStart==$trimVideoStart,trimVideoEnd:$trimVideoEnd"
        )
        runOnUiThread {
            when {
                position < trimVideoStart -> {
                    return@runOnUiThread
                }

                else -> {
                    binding.videoTrimView.updateProgress(position)
                }
            }
            if (position >= trimVideoEnd) {
                onFinish()
            }
        }

    }

    /**
     * Stops playback, rewinds the preview to the selection start and shows the play icon again,
     * ready for the next play click.
     */
    override fun onFinish() {
        runOnUiThread {
            binding.mediaPreview.stopPlay()
            binding.mediaPreview.resetPosition(trimVideoStart)
            binding.mediaPreview.pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        }
    }


    companion object {
        private const val VIDEO_PATH_KEY = "video_path"
        /**
         * Both the incoming clip id and the outgoing reverse path are passed under this same key.
         */
        fun getVideoPathKey(): String {
            return VIDEO_PATH_KEY
        }
    }

    /**
     * Pausing when the screen is no longer visible keeps the play icon in line with the player's
     * state.
     */
    override fun onStop() {
        super.onStop()
        binding.mediaPreview.pause()
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
    }

    /**
     * Clearing the singleton's play callback stops it from holding or calling this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.mediaPreview.release()
        resourceReleaser.e()
        FfmpegTaskManager.getInstance().setPlayCallback(null)
    }
}
