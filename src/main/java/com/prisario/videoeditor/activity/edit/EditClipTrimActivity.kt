/*
 * Lets the user either keep a time range of one video clip or remove a span from it, previews the
 * clip in a MediaPreviewView, and runs the edit as a background command task through the shared
 * TaskManager. handleIntent picks the clip and sets the initial times and mode: either a clone of
 * the repository item whose id was passed, or the repository's temp entity item. initData then
 * builds the preview, the two tab fragments and their ranges. Preview progress ticks go through
 * handleProgress, which keeps playback inside the kept range or jumps over the removed span.
 * Confirming checks the minimum length and free storage, then starts trimVideo or
 * cutVideoSegments, and their finish callbacks call trimFinish to hand back the result.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.common.utils.TaskHelper
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.TaskManager
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.PlayButtonEvent
import com.prisario.videoeditor.Event.TrimChangeEvent
import com.prisario.videoeditor.adapter.VideoTrimViewPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.EditClipVideoTrimLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.SetTimeBottomSheet
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment
import com.prisario.videoeditor.model.TaskProgressListener
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.OrientationUtil
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.ScreenUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TabLayoutHelper
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import video.maker.photo.music.slideshow.R
import java.math.BigDecimal

/**
 * Acts at once as the preview's callback, its own click listener and the time sheet's listener, so
 * progress ticks, button taps and typed times all read and write the same fields below.
 */
class EditClipTrimActivity : ViewBindingActivity<EditClipVideoTrimLayoutBinding>(),
    MediaPreviewView.MediaPreviewCallback, View.OnClickListener, SetTimeBottomSheet.TimeSelectionListener {
    // 切换标签后忽略进度回调，直到再次点击播放
    private var suppressProgress = false
    /**
     * When true, the next play tap seeks to 0 and marks the fragment stopped before toggling, and
     * handleProgress skips its cut-span jump while it stays set.
     */
    private var needSeekToTrimStart = false

    // 裁剪输出路径，用于回传与更新字段
    private var trimOutputPath: String? = null

    // 裁剪起止时间（毫秒）
    private var startTime: Int = 0
    /**
     * In trim mode these two bound the kept range; in cut mode they hold the left and right edges
     * of the removed span, read from the cut fragment when the user confirms.
     */
    private var endTime: Int = 0

    private var setTimeSheet: SetTimeBottomSheet? = null

    /**
     * Set once cut-mode playback has jumped over the removed span, so the jump happens only once
     * per pass; a tab change or onFinish clears it.
     */
    private var skipToNext = false

    /**
     * Filled by validateTime from the six fields of the time sheet; confirmTime then applies them
     * as the trim range.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0

    private var fragments: MutableList<Fragment>? = null
    private var fragmentManager: FragmentManager? = null
    private var trimFragment: VideoTrimDetailsTrimFragment? = null
    private var cutFragment: VideoTrimDetailsCutFragment? = null
    /**
     * 0 is the trim tab, 1 the cut tab and 2 the third tab; it decides which fragment gets
     * progress and play state, and which branch the confirm button runs. It can already be 1
     * before initData, from the is_cut extra or from a saved interval in cut mode.
     */
    private var mode = 0
    private var pagerAdapter: VideoTrimViewPagerAdapter? = null

    /**
     * These four are not tracked on their own: handleProgress reads them again from the fragments
     * on every progress tick.
     */
    private var minTrimRange: Long = 0 //操作原始视频的最小剪切范围
    private var maxTrimRange: Long = 0 //最大剪切范围
    private var leftCutMaxRange: Long = 0 //操作视频时的最大cut中切割范围的左边范围值
    private var rightCutMinRange: Long = 0 //操作视频时的最小cut中切割范围的右边范围值

    /**
     * Holds the one clip being edited; the code reads only index 0, and initData finishes the
     * activity if the list is empty.
     */
    private val mediaItems: MutableList<MediaItem> = mutableListOf()

    private val taskHelper: TaskHelper = TaskHelper()
    /**
     * When true, the timeline is the original video length and encodes read item.path; when false,
     * the timeline is the saved cut interval or the final duration, and encodes read finalPath.
     */
    private var showOriginItem = true

    private val viewModel: VideoTrimDetailsViewModel by viewModels()

    override fun createBinding(): EditClipVideoTrimLayoutBinding {
        return EditClipVideoTrimLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Chooses the source clip and its first times. With an id extra, or with no temp entity, it
     * clones the matching repository item; otherwise it uses the temp entity's item and restores
     * any saved interval. When showOriginItem is false, the range always starts at 0 and ends at
     * the current edited length.
     */
    override fun handleIntent(intent: Intent?) {
        if (null != intent) {
            val itemId = intent.getStringExtra("edit_clip_video_trim_path_id")
            showOriginItem = intent.getBooleanExtra("show_origin_item", true)
            if (itemId != null || MediaDataRepository.getInstance().tempMediaEntity == null) {
                val items = MediaDataRepository.getInstance().dataOperate
                for (item in items) {
                    if (item.equalId != itemId) continue
                    // The clone's duration is set to the original video length so that its
                    // timeline covers the whole source.
                    val cloneItem = item.clone() as MediaItem
                    cloneItem.duration = item.videoOriginDuration
                    mediaItems.add(cloneItem)
                    break
                }
                // With the origin shown, the caller's start and end extras are used as they are,
                // and is_cut=true opens in cut mode.
                if (showOriginItem) {
                    startTime = intent.getIntExtra("edit_clip_video_trim_start", 0)
                    endTime = intent.getIntExtra("edit_clip_video_trim_end", 0)
                    if (intent.getBooleanExtra("is_cut", false)) {
                        mode = 1
                    }
                    return
                }
                startTime = 0
                val videoMediaItem = mediaItems[0]
                val cutInterval = videoMediaItem.getVideoCutInterval()
                // Example: a saved cut interval whose interval is 8000 gives a range of 0..8000;
                // with no interval, the final duration is used instead.
                endTime =
                    if (cutInterval != null) cutInterval.getInterval() else videoMediaItem.getFinalDuration()
                        .toInt()
                return
            }
            // Reached only when there is no id extra and a temp entity exists. The temp entity's
            // item itself is edited, and trimFinish later writes the result back to it.
            mediaItems.add(MediaDataRepository.getInstance().tempMediaEntity.tempMediaItem)
            if (StringUtils.isEmpty(mediaItems)) {
                finish()
                return
            }
            startTime = 0
            endTime = mediaItems[0].duration.toInt()
            if (showOriginItem) {
                val cutInterval = mediaItems[0].videoCutInterval
                if (cutInterval != null) {
                    startTime = cutInterval.startDuration
                    endTime = cutInterval.endDuration
                    // A saved interval in cut mode restores the removed span as startTime/endTime
                    // and opens on the cut tab.
                    if (cutInterval.isModeCut) {
                        mode = 1
                    }
                }
            } else {
                startTime = 0
                val videoMediaItem = mediaItems[0] as VideoMediaItem
                val cutInterval = videoMediaItem.getVideoCutInterval()
                endTime =
                    if (cutInterval != null) cutInterval.getInterval() else videoMediaItem.getFinalDuration()
                        .toInt()
            }
        }

    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    /**
     * Rejects sources shorter than 2000 ms, then wires up the preview, the task listener, the tab
     * fragments and the pager. It sizes the preview box and seeds the fragment ranges.
     * initTrimRange runs near the end because it needs both fragments and the preview's total
     * time.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            val itemId = intent.getStringExtra("edit_clip_video_trim_path_id")
            // 2000 ms is the shortest source allowed here; the same bound is checked again when
            // the user confirms and in validateTime.
            if (itemId == null && MediaDataRepository.getInstance().tempMediaEntity != null && !MediaDataRepository.getInstance().tempMediaEntity.isImage) {
                if (MediaDataRepository.getInstance().tempMediaEntity.originDuration < 2000) {
                    ToastUtils.show(this, R.string.cut_video_min_time)
                    setResult(RESULT_OK)
                    finish()
                }
            } else {
                val items = MediaDataRepository.getInstance().dataOperate
                for (item in items) {
                    // The item id only decides whether the check runs; the duration checked is
                    // always the temp entity's original duration, and only when that entity exists
                    // and is not an image.
                    if (item.equalId != itemId || MediaDataRepository.getInstance().tempMediaEntity == null || MediaDataRepository.getInstance().tempMediaEntity.isImage) {
                        continue
                    }
                    if (MediaDataRepository.getInstance().tempMediaEntity.originDuration < 2000) {
                        ToastUtils.show(this, R.string.cut_video_min_time)
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
        binding.mediaPreview.bindLifecycle(lifecycle);
        setTimeSheet = SetTimeBottomSheet()

        binding.playContrl.setOnClickListener(this)
        binding.timeSetting.setOnClickListener(this)
        binding.rlOk.setOnClickListener(this)
        binding.rlVideo.setOnClickListener(this)

        // Default result; the success path in trimFinish overrides it with RESULT_CANCELED, which
        // the launch contract reads as true.
        setResult(RESULT_OK)
        if (StringUtils.isEmpty(mediaItems)) {
            finish()
            return
        }
        binding.toolbar.setup(
            this,
            this.resources.getString(R.string.trim),
            R.drawable.vector_back_theme
        )
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)

        val ratioType = MediaDataRepository.getInstance().calcPreviewRatio(mediaItems[0])

        val mediaConfig = MediaConfig.Builder()
            .setRatioType(ratioType)
            .setShowOrigin(showOriginItem)
            .build()
        mediaConfig.setAutoPlay(true)
        binding.mediaPreview.setDataSource(mediaItems, mediaConfig)

        // TaskManager is a shared instance tied to this lifecycle; onDestroy clears the listener
        // set here.
        TaskManager.getInstance().init(lifecycle, this.application)
        TaskManager.getInstance().setListener(TaskProgressListener(this))

        fragmentManager = supportFragmentManager

        fragments = ArrayList()

        trimFragment = VideoTrimDetailsTrimFragment()
        cutFragment = VideoTrimDetailsCutFragment()
        trimFragment?.setPreviewView(binding.mediaPreview)
        cutFragment?.setPreviewView(binding.mediaPreview)

        fragments?.let {
            it.add(trimFragment!!)
        }
        fragments?.let {
            it.add(cutFragment!!)
        }

        //adapter
        pagerAdapter = VideoTrimViewPagerAdapter(
            fragmentManager,
            fragments,
            arrayOf(
                resources.getString(R.string.trim_center),
                resources.getString(R.string.cut),
                resources.getString(R.string.splite)
            )
        )
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setEnableScroll(false)
        binding.tablayout.setupWithViewPager(binding.viewPager)

        val mediaItem = mediaItems[0]
        // A saved interval in cut mode opens the cut page directly.
        if (mediaItem.videoCutInterval != null && mediaItem.videoCutInterval!!.isModeCut) {
            binding.viewPager.setCurrentItem(1, false)
        }

        // The preview box is the full screen width; its height is 70% of the width in landscape
        // and equal to the width in portrait. Example: a 1080 px width gives 756 px in landscape.
        if (OrientationUtil.isLandscape(this)) {
            binding.rlVideo.layoutParams.width = ScreenUtil.getScreenWidth(this)
            binding.rlVideo.layoutParams.height = (ScreenUtil.getScreenWidth(this) * 0.7).toInt()
        } else {
            binding.rlVideo.layoutParams.width = ScreenUtil.getScreenWidth(this)
            binding.rlVideo.layoutParams.height = ScreenUtil.getScreenWidth(this)
        }

        initTrimRange()

        binding.tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Every tab change pauses and rewinds to 0 and sets suppressProgress, so progress
            // ticks are ignored until play is tapped again. Only the trim tab shows the
            // time-setting button, because confirmTime applies typed times to the trim fragment.
            override fun onTabSelected(tab: TabLayout.Tab) {
                suppressProgress = true
                skipToNext = false
                binding.playContrl.visibility = View.VISIBLE
                when {
                    tab.position == 0 -> {
                        mode = 0
                        binding.mediaPreview.pause()
                        binding.mediaPreview.seekTo(0)
                        binding.timeSetting.visibility = View.VISIBLE
                    }
                    tab.position == 1 -> {
                        mode = 1
                        binding.mediaPreview.pause()
                        binding.mediaPreview.seekTo(0)
                        binding.timeSetting.visibility = View.INVISIBLE
                    }
                    tab.position == 2 -> {
                        mode = 2
                        binding.mediaPreview.pause()
                        binding.mediaPreview.seekTo(0)
                        binding.timeSetting.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

        // mode may already be 1 from handleIntent; selecting the tab also runs the listener above,
        // which pauses and rewinds.
        if (mode == 1) {
            val tab = binding.tablayout.getTabAt(1)
            tab!!.select()
        }
        TabLayoutHelper.setup(binding.tablayout)
    }

    /**
     * Registers this activity for progress, passes the clip to the view model, and seeds both
     * fragments. totalTime follows showOriginItem; for example, with the origin shown and a 30000
     * ms source, trim mode gets (startTime, endTime, 30000). In cut mode the trim fragment is
     * reset to the full 0..total range, and the cut fragment gets startTime/endTime as its removed
     * span.
     */
    private fun initTrimRange() {
        binding.mediaPreview.setMediaPreviewCallback(this)
        viewModel.loadData(mediaItems, binding.mediaPreview.totalTime)
        val totalTime =
            if (!showOriginItem) mediaItems[0].videoCutInterval?.interval
                ?: mediaItems[0].finalDuration.toInt() else mediaItems[0].videoOriginDuration.toInt()

        if (mode == 1) {
            trimFragment?.initRange(0, totalTime, totalTime)
            cutFragment?.initRange(0, totalTime)
            cutFragment?.setCutRange(startTime, endTime)
        } else {
            trimFragment?.initRange(startTime, endTime, totalTime)
            cutFragment?.initRange(0, totalTime)
        }
    }

    /**
     * Ends every edit path. It resolves the trim path on the IO dispatcher and waits 500 ms there
     * before reporting. Without an id, the interval is stored on the temp entity, and in cut mode
     * its interval is the kept length: start 3000 and end 7000 of a 20000 ms source give 3000 +
     * 20000 - 7000 = 16000. With an id, the times, output path and mode go back in the result
     * Intent instead.
     */
    private fun trimFinish() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                mediaItems[0].setTrimPath(FileUtils.resolvePath(mediaItems[0].trimPath))
                delay(500)
            }

            val data = Intent()
            if (intent.getStringExtra("edit_clip_video_trim_path_id") == null) {
                val cutInterval = DurationInterval(startTime, endTime)
                if (mode == 1) {
                    cutInterval.setModeCut(true)
                    cutInterval.setInterval((startTime + mediaItems[0].videoOriginDuration - endTime).toInt())
                }
                mediaItems[0].videoCutInterval = cutInterval
                MediaDataRepository.getInstance().tempMediaEntity.setVideoTrimCuttedValue(mediaItems[0])
            } else {
                data.putExtra("edit_clip_video_trim_start", startTime)
                data.putExtra("edit_clip_video_trim_end", endTime)
                data.putExtra("edit_clip_trim_last_path", trimOutputPath)
                data.putExtra("is_cut", mode == 1)
                data.putExtra("path", mediaItems[0].trimPath)
            }
            dismissLoadingDialog()
            // RESULT_CANCELED is the success code here; EditClipTrimActivityContact.parseResult
            // turns it into true, and the RESULT_OK set on back press into false.
            setResult(RESULT_CANCELED, data)
            finish()
        }
    }

    /**
     * Estimates the output size in proportion to the kept duration; for example, a 100 MB, 20000
     * ms clip with 5000 ms kept needs about 25 MB. If that is more than the available space, it
     * shows a dialog and returns false. Otherwise it sets the edit_trim flag, shows the loading
     * dialog, pauses playback and registers with TaskManager, all before the caller starts the
     * task.
     */
    private fun checkStorageAndStart(duration: Long): Boolean {
        val size = (mediaItems[0] as VideoMediaItem).size
        var targetSize = size * duration / mediaItems[0].duration
        // With no size known, the medium 720p rate times the duration is divided by 8000; for a
        // rate in bits per second and a duration in ms, that result is in bytes.
        if (size == 0L) {
            // 没有文件大小时按 720p 码率估算
            targetSize =
                BigDecimal(RateQualityType._720p_.mediumRate).multiply(
                    BigDecimal(
                        duration
                    )
                )
                    .divide(BigDecimal(8000)).toLong()
        }
        if (targetSize > ClickUtils.getAvailableSize()) {
            val dialog = DialogHelper.createCommonDialog(this)
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setPositiveButton(R.string.ok) { dialogInterface, which ->
                dismissDialog(
                    dialogInterface,
                    which
                )
            }
            dialog.show()
            return false
        }
        SharedPreferencesUtil.putBoolean("edit_trim", true)
        showLoadingDialog(resources.getString(R.string.cutting_tip))
        binding.mediaPreview.pause()
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        TaskManager.getInstance().register(this)
        return true
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * While true, handleProgress does not jump over the removed span; the next play tap clears it.
     */
    private var cutSeekPending = false
    /**
     * Set by TrimChangeEvent; the next play tap then seeks to the trim fragment's start before
     * toggling.
     */
    private var seekPending = false
    /**
     * Only the fragment for the current mode is told; in mode 2 neither fragment is updated.
     */
    private fun setFragmentPlaying(playing: Boolean) {
        if (mode == 0) {
            trimFragment?.setPlaying(playing)
        } else if (mode == 1) {
            cutFragment?.setPlaying(playing)
        }
    }

    /**
     * Runs on the UI thread for each progress tick. In trim mode it ignores ticks while the range
     * is unset (max 0) or before its start; past the end it pauses and seeks back to the start. In
     * cut mode it jumps over the removed span once: with left 4000 and right 9000, a tick at 4100
     * seeks to 9000 and sets skipToNext.
     */
    private fun handleProgress(position: Int) {
        if (mode == 0) {
            minTrimRange = trimFragment!!.getMinTrimRange()
            maxTrimRange = trimFragment!!.getMaxTrimRange()
            LogUtils.log(
                "progress",
                "minTrimRange==$minTrimRange, maxTrimRange=$maxTrimRange" + "position===${position}"
            )
            if (maxTrimRange == 0L) return
            if (position < minTrimRange) return
            // After this seek, the same out-of-range position still reaches updateProgress below.
            if (position > maxTrimRange) {
                binding.mediaPreview.pause()
                binding.mediaPreview.seekTo(minTrimRange.toInt())
                binding.playContrl.visibility = View.VISIBLE
            }
            trimFragment?.updateProgress(position)
        } else if (mode == 1) {
            leftCutMaxRange = cutFragment!!.getLeftCutMaxRange()
            rightCutMinRange = cutFragment!!.getRightCutMinRange()

            LogUtils.log(
                "progress",
                "leftCutMaxRange===" + leftCutMaxRange + ", rightCutMinRange==" + rightCutMinRange + ", position==" + position + ", isSkipToNext==" + skipToNext
            )

            if ((!needSeekToTrimStart && !cutSeekPending)) {
                // After the jump, any tick still below the right edge is shown on the fragment as
                // the right edge.
                if (skipToNext && (position < rightCutMinRange)) {
                    cutFragment?.updateProgress(rightCutMinRange.toInt())
                    return
                }

                // 播放进入被切除区间时跳到区间之后
                if ((position >= leftCutMaxRange) && (position < rightCutMinRange) && !skipToNext) {
                    skipToNext = true
                    binding.mediaPreview.seekTo(rightCutMinRange.toInt())
                    binding.mediaPreview.start()
                }
            }
            cutFragment?.updateProgress(position)
        }
    }

    /**
     * Cuts [start, end) from the source into a trim cache path under the project and runs it as
     * one background task, with progress measured against end - start. For example, start 2000 and
     * end 9000 seek to 2000 and keep 7000 ms. Its finish callback goes to trimFinish.
     */
    private fun trimVideo(start: Int, end: Int) {
        if (mediaItems.isEmpty()) {
            return
        }
        var videoInPath = (mediaItems[0] as VideoMediaItem).finalPath
        val videoOutPath = MediaDataRepository.getInstance().projectID
        trimOutputPath = PathUtil.getTrimCachePath(videoOutPath, mediaItems[0].path)
        mediaItems[0].setTrimPath(trimOutputPath)

        val is16To9 = FileUtils.is16To9(mediaItems[0].width, mediaItems[0].height)

        // The width sent to the command is 0 for 16:9 sources; otherwise it is the width rounded
        // up to an even number, so 719 becomes 720.
        val size: Int = if (is16To9) {
            0
        } else {
            if (mediaItems[0].width % 2 == 0) {
                mediaItems[0].width
            } else mediaItems[0].width + 1
        }

        // The original file is the input when the origin is shown; otherwise the already processed
        // finalPath is used.
        if(showOriginItem){
            videoInPath = mediaItems[0].path
        }

        val commands = VideoEditManager.cutVideoAccurate(
            videoInPath,
            mediaItems[0].trimPath,
            TimeFormatUtil.formatTime(start),
            null,
            end - start,
            size,
            false
        )

        val task = BackroundTask(commands, FfmpegTaskType.COMMON_TASK)
        TaskManager.getInstance().startTask(task, end - start, object : TaskManager.Callback {
            override fun finish() {
                trimFinish()
            }

            override fun progress(cur: Int) {
                if (!isDestroyed) {
                    showLoadingDialog(resources.getString(R.string.cutting) + cur + "%")
                }
            }

            override fun onError() {
                dismissLoadingDialog()
            }

            override fun onResult(result: String) {

            }

        })
    }

    /**
     * Joins the six fields into mm:ss.S start and end strings and turns each into ms by
     * subtracting the parse of 00:00.0. An end past the original duration is always rejected. In
     * start and confirm mode, the typed end or start is compared with the preview's current
     * position in the same format, and an exact match is refused. The plain mode requires at least
     * 2000 ms between start and end.
     */
    fun validateTime(start: Boolean, confirm: Boolean, times: Array<String>): Boolean {
        var ret = false
        val startTime = times[0] + ":" + times[1] + "." + times[2]
        val endTime = times[3] + ":" + times[4] + "." + times[5]
        startMillis =
            TimeFormatUtils.parseTime(startTime, "mm:ss.S") - TimeFormatUtils.parseTime("00:00.0", "mm:ss.S")
        endMillis =
            TimeFormatUtils.parseTime(endTime, "mm:ss.S") - TimeFormatUtils.parseTime("00:00.0", "mm:ss.S")
        if (endMillis > mediaItems[0].videoOriginDuration) {
            ToastUtils.showMessage(
                applicationContext,
                resources.getString(R.string.time_out_of_bound_end)
            )
            return false
        }
        if (start) {
            if (TextUtils.equals(
                    endTime,
                    TimeFormatUtils.formatTime(binding.mediaPreview.curPosition, "mm:ss.S")
                )
            ) {
                ToastUtils.showMessage(
                    applicationContext,
                    resources.getString(R.string.start_same_as_end)
                )
            } else {
                ret = true
            }
        } else if (confirm) {
            if (TextUtils.equals(
                    startTime,
                    TimeFormatUtils.formatTime(binding.mediaPreview.curPosition, "mm:ss.S")
                )
            ) {
                ToastUtils.showMessage(
                    applicationContext,
                    resources.getString(R.string.start_same_as_end)
                )
            } else {
                ret = true
            }
        } else {
            if (endMillis - startMillis < 2000) {
                ToastUtils.showMessage(applicationContext, resources.getString(R.string.cut_video_min_time))
                return false
            }
            ret = true
        }
        return ret
    }

    /**
     * Removes [startTime, endTime) from a timeline of totalDuration and takes one of three paths,
     * depending on where the span lies. Each path ends in trimFinish, either directly or through a
     * task callback.
     */
    fun cutVideoSegments(startTime: Int, endTime: Int, totalDuration: Int) {
        val normalVideoPath = (mediaItems[0] as VideoMediaItem).finalPath
        val videoOutPath = MediaDataRepository.getInstance().projectID
        trimOutputPath = PathUtil.getTrimCachePath(videoOutPath, mediaItems[0].path)
        mediaItems[0].setTrimPath(trimOutputPath)

        // A removed span that ends within the first 100 ms removes nothing: the trim path is
        // pointed back at the source file and trimFinish runs without encoding.
        if (endTime <= 100) {
            try {
                trimOutputPath = mediaItems[0].path
                mediaItems[0].setTrimPath(trimOutputPath)
                trimFinish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }

        // Example: start 50, end 6000 of 20000 encodes from 6000 for 14000 ms.
        if (startTime < 100) {
            // 切除区间从开头开始，只保留结束点之后的部分
            val is16To9 = FileUtils.is16To9(mediaItems[0].width, mediaItems[0].height)

            val size: Int = if (is16To9) {
                0
            } else {
                if (mediaItems[0].width % 2 == 0) {
                    mediaItems[0].width
                } else mediaItems[0].width + 1
            }

            var videoInPath = normalVideoPath
            if(showOriginItem){
                videoInPath = mediaItems[0].path
            }

            val commands = VideoEditManager.cutVideoAccurate(
                videoInPath, trimOutputPath,
                TimeFormatUtil.formatTime(endTime), null, totalDuration - endTime, size, false
            )

            TaskManager.getInstance().register(this)
            val task = BackroundTask(commands, FfmpegTaskType.COMMON_TASK)
            TaskManager.getInstance().startTask(task, totalDuration - endTime, object : TaskManager.Callback {
                override fun finish() {
                    trimFinish()
                }

                override fun progress(cur: Int) {
                    if (!isDestroyed) {
                        showLoadingDialog(resources.getString(R.string.cutting) + cur + "%")
                    }
                }

                override fun onError() {
                    dismissLoadingDialog()
                    ToastUtils.showMessage(this@EditClipTrimActivity, "fail")
                }

                override fun onResult(result: String) {
                }

            })
            return
        }

        // 删除中间的切除区间
        val is16To9 = FileUtils.is16To9(mediaItems[0].width, mediaItems[0].height)

        val size: Int = if (is16To9) {
            0
        } else {
            if (mediaItems[0].width % 2 == 0) {
                mediaItems[0].width
            } else mediaItems[0].width + 1
        }

        // Used when the removed span starts at 100 ms or later; for example, start 4000 and end
        // 9000 of 20000 keep 0..4000 and 9000..20000.
        val commands = VideoEditManager.cutVideoDeleteMiddle(
            if (showOriginItem) mediaItems[0].path else normalVideoPath, trimOutputPath,
            startTime, endTime, totalDuration, size
        )
        // Middle deletion runs as a list of commands on the input path, with progress measured
        // against the full duration.
        TaskManager.getInstance().startTasks(commands!!, totalDuration, object : TaskManager.Callback {
            override fun finish() {
                trimFinish()
            }

            override fun progress(cur: Int) {
                if (!isDestroyed) {
                    showLoadingDialog(resources.getString(R.string.cutting) + cur + "%")
                }
            }

            override fun onError() {
                dismissLoadingDialog()
                ToastUtils.showMessage(this@EditClipTrimActivity, "fail")
            }

            override fun onResult(result: String) {
            }

        })
    }

    /**
     * Returns RESULT_OK, which the launch contract reads as false.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Fast repeat taps are dropped. Trim mode needs at least 2000 ms kept. Cut mode needs
            // at least 2000 ms left after the removal: left 3000 and right 18000 of 20000 keep
            // 3000 + 20000 - 18000 = 5000. Storage is checked before either encode starts.
            R.id.rl_ok -> {
                if (ClickUtils.isFastClick()) return
                if (mode == 0) {
                    startTime = trimFragment!!.getMinTrimRange().toInt()
                    endTime = trimFragment!!.getMaxTrimRange().toInt()
                    if (endTime - startTime < 2000) {
                        ToastUtils.showMessage(this, getString(R.string.cut_video_min_time))
                        return
                    }
                    if (!checkStorageAndStart(((endTime - startTime).toLong()))) return
                    trimVideo(startTime, endTime)
                } else if (mode == 1) {
                    //计算cut后时间
                    startTime = cutFragment!!.getLeftCutMaxRange().toInt()
                    endTime = cutFragment!!.getRightCutMinRange().toInt()
                    val totalDuration =
                        if (!showOriginItem) mediaItems[0].videoCutInterval?.interval
                            ?: mediaItems[0].finalDuration.toInt() else mediaItems[0].videoOriginDuration.toInt()
                    val cutDuration =
                        startTime + totalDuration - endTime
                    LogUtil.log("EditClipTrimActivity", "MODE_CUT: $cutDuration seconds")
                    if (cutDuration < 2000) {
                        ToastUtils.showMessage(this, getString(R.string.cut_video_min_time))
                        return
                    }
                    if (!checkStorageAndStart(cutDuration.toLong())) return
                    cutVideoSegments(
                        startTime, endTime,
                        totalDuration
                    )
                }
            }

            // Clears suppressProgress so ticks reach the fragments again, applies any pending seek
            // (to 0, or to the trim start after a TrimChangeEvent), then toggles. The button hides
            // while playing.
            R.id.play_contrl -> {
                suppressProgress = false
                if (needSeekToTrimStart) {
                    needSeekToTrimStart = false
                    binding.mediaPreview.seekTo(0)
                    setFragmentPlaying(false)
                }
                if (cutSeekPending) cutSeekPending = false

                val trimFragment = this.trimFragment
                if (seekPending && trimFragment != null) {
                    seekPending = false
                    binding.mediaPreview.seekTo(trimFragment.getMinTrimRange().toInt())
                }
                binding.mediaPreview.togglePlay()
                if (binding.mediaPreview.isPlaying()) {
                    binding.playContrl.visibility = View.INVISIBLE
                    setFragmentPlaying(true)
                } else {
                    binding.playContrl.visibility = View.VISIBLE
                    setFragmentPlaying(false)
                }
            }

            R.id.rl_video -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.playContrl.visibility = View.VISIBLE
                }
            }

            // Pauses first so the current position stays fixed while validateTime compares typed
            // times against it.
            R.id.time_setting -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.playContrl.visibility = View.VISIBLE
                    binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                    cutFragment?.setPlaying(false)
                }
                setTimeSheet!!.show(supportFragmentManager, "setTime")
            }
        }
    }

    /**
     * Clears the shared TaskManager listener so it no longer refers to this activity after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        taskHelper.release()
        TaskManager.getInstance().setListener(null)
        binding.mediaPreview.release()
    }

    /**
     * Moves to the UI thread, then resets the player. In trim mode it puts the position back at
     * the trim start last read in handleProgress, and it clears skipToNext so the next pass can
     * jump over the cut span again.
     */
    override fun onFinish() {
        LogUtils.log("EditClipTrimActivity", "onFinish")
        runOnUiThread {
            binding.mediaPreview.pause()
            binding.mediaPreview.reset()
            if(mode == 0){
                binding.mediaPreview.setPosition(minTrimRange.toInt())
            }
            skipToNext = false
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
            binding.playContrl.visibility = View.VISIBLE
            setFragmentPlaying(false)
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.playContrl.visibility = View.VISIBLE
        }
    }

    /**
     * Puts the preview back at startTime, which in cut mode is the removed span's start once that
     * has been confirmed.
     */
    override fun onResume() {
        super.onResume()
        binding.mediaPreview.setPosition(startTime)
    }

    override fun onStop() {
        super.onStop()
        if (binding != null) {
            binding.mediaPreview.pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        }
    }

    override fun needsEventBus(): Boolean {
        return true
    }


    override fun onSizeChanged(width: Int, height: Int) {
        super.onSizeChanged(width, height)
    }

    override fun onSeekComplete(seekTime: Int) {
        super.onSeekComplete(seekTime)
    }

    override fun onPrepared() {
    }

    override fun pause() {
    }

    override fun start() {
    }

    /**
     * Ticks are dropped while suppressProgress is set after a tab change; otherwise they are
     * posted to the UI thread.
     */
    override fun progress(progress: Int) {
        if (suppressProgress) return
        runOnUiThread { handleProgress(progress) }
    }

    /**
     * Returns the preview's current position in ms when the typed times pass validateTime in
     * confirm mode, and -1 otherwise.
     */
    override fun computeEndTime(times: Array<String>): Long {
        val isOk = validateTime(start = false, confirm = true, times)
        if (isOk) {
            val curPosition: Int = binding.mediaPreview.curPosition
            return curPosition.toLong()
        }
        return -1
    }

    /**
     * Applies the typed range once it lies within the source and spans at least 2000 ms: it
     * pauses, seeks to the new start and pushes the range to the trim fragment.
     */
    override fun confirmTime(times: Array<String>): Boolean {
        val isOk = validateTime(start = false, confirm = false, times)
        if (isOk) {
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
            binding.playContrl.visibility = View.VISIBLE
            binding.mediaPreview.pause()
            binding.mediaPreview.seekTo(startMillis.toInt())
            trimFragment!!.setTrimRange(startMillis.toInt(), endMillis.toInt())
            return true
        }
        return false
    }

    /**
     * Same as computeEndTime, but validates in start mode, so the typed end is what gets compared
     * with the current position.
     */
    override fun computeStartTime(times: Array<String>): Long {
        val isOk = validateTime(start = true, confirm = false, times)
        if (isOk) {
            val curPosition: Int = binding.mediaPreview.curPosition
            return curPosition.toLong()
        }
        return -1
    }

    /**
     * Gives the time sheet the trim fragment's current range in ms.
     */
    override fun getSavedTimes(): LongArray {
        val startMs = trimFragment!!.getMinTrimRange()
        val endMs = trimFragment!!.getMaxTrimRange()
        return longArrayOf(startMs, endMs)

    }

    /**
     * Marks that the trim handles moved, so the next play tap starts from the new trim start.
     */
    @Subscribe
    fun TrimEvent(trimEvent: TrimChangeEvent) {
        seekPending = trimEvent.isChanged()
    }
    /**
     * Lets other components show or hide the play button through the event bus.
     */
    @Subscribe
    fun TrimEvent(trimEvent: PlayButtonEvent) {
        binding.playContrl.visibility = if(trimEvent.isShow()) View.VISIBLE else View.INVISIBLE
    }

    companion object

    /**
     * Launch contract: it stores the input as the repository's temp entity, so handleIntent, with
     * no id extra, edits that entity. It returns true only for RESULT_CANCELED, the code
     * trimFinish sets on success.
     */
    class EditClipTrimActivityContact :
        ActivityResultContract<MediaEntity, Boolean>() {
        override fun createIntent(context: Context, input: MediaEntity): Intent {
            MediaDataRepository.getInstance().tempMediaEntity =
                input
            return Intent(context, EditClipTrimActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_CANCELED
        }
    }

}
