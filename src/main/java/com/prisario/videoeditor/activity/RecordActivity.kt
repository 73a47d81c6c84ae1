/*
 * Runs a voice-over screen where the user records audio clips over a muted video preview and
 * places them on a timeline. initFromIntent loads the project's media, config and earlier
 * recordings from MediaDataRepository, and it lowers the video volume to zero. onPrepared then
 * starts the thumbnail loading and wires the timeline listeners once. The add button moves through
 * three modes: MODE_ADD starts a recording, MODE_CONFIRM stops and stores it, and MODE_DELETE
 * removes the clip under the cursor. Clip i in cutMusicItems is kept matched to timeline rect i,
 * and each edit re-reads the intervals from the rects. saveAndExit writes the clips back to the
 * repository.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.graphics.Bitmap
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.prisario.mediasdk.common.utils.ProgressHelper
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.mediacodec.PopupColors
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityRecordBinding
import com.prisario.videoeditor.databinding.MusicCutTimeSimpleLayoutBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.FileNameUtils2
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.StatusBarUtils
import com.prisario.videoeditor.utils.SimpleRecordHelper
import com.prisario.videoeditor.utils.DialogStyleUtils
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.fragment.hideSystemUi
import com.prisario.videoeditor.view.ExportPopupView
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import com.lb.library.permission.AppSettingsDialog
import com.lb.library.permission.EasyPermissions
import com.lb.library.permission.PermissionRequest
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import toast.ToastUtils

class RecordActivity : ViewBindingActivity<ActivityRecordBinding>(),
    MediaPreviewView.MediaPreviewCallback, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * This flag is set by every record, delete, drag or time-dialog action. While it is true, back
     * shows the save-draft dialog instead of leaving.
     */
    private var dirty = false
    // Starts in MODE_ADD
    private var mode: Int = 4
    /**
     * The mode value decides what the add button does and which icon setMode shows. MODE_CONFIRM
     * holds while a recording runs, and MODE_DELETE holds while the timeline rests on a recorded
     * clip.
     */
    private val MODE_DELETE = 2
    private val MODE_CONFIRM = 3
    private val MODE_ADD = 4

    /**
     * hasRecordPermission requests this through EasyPermissions with request code 2000.
     */
    private val permissions = arrayOf("android.permission.RECORD_AUDIO")

    /**
     * This is read from the intent or from the saved state. setDataSource and the initial seek
     * dereference it with !!.
     */
    private var mediaConfig: MediaConfig? = null

    /**
     * showTimeLineDialog builds this once, and every later opening reuses it.
     */
    private var popupWindow: ExportPopupView? = null

    /**
     * These video items come from MediaDataRepository.dataOperate and feed both the preview and
     * the thumbnail loaders.
     */
    private var mediaItems: List<MediaItem>? = null

    override fun shouldSaveData(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The config is stored under the same key that initFromIntent reads back, so the restored
        // screen gets the same config and play position.
        outState.putParcelable("key_media_config", this.mediaConfig)
    }

    override fun onRestoreData(savedInstanceState: Bundle) {
        // A null intent makes the saved state the only source of mediaConfig and skips the
        // record-mode check.
        initFromIntent(null, savedInstanceState)

        val recordActivity: RecordActivity = this
        // The surface callbacks are replayed through queueEvent with the size stored in
        // ResourcePaths, so they run on the preview's own event queue rather than directly here.
        binding.previewView.queueEvent(Runnable { initGlRenderer(recordActivity) })
    }

    private fun initGlRenderer(recordActivity: RecordActivity) {
        recordActivity.binding.previewView.onSurfaceCreated(null, null)
        recordActivity.binding.previewView.onSurfaceChanged(
            null,
            ResourcePaths.surfaceWidth,
            ResourcePaths.surfaceHeight
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        this.binding.mvSoundRecord.setup(
            this,
            this.resources.getString(R.string.sound_record),
            // As a drawable, so the bar is the action bar and shows the Save item of the menu.
            getDrawable(R.drawable.vm_vector_close)
        )
        // The time dialog's buttons also use this listener later, so every click goes through the
        // one onClick dispatcher.
        this.binding.addBtn.setOnClickListener(this)
        this.binding.previewPlay.setOnClickListener(this)
        this.binding.rlVideo.setOnClickListener(this)
        this.binding.timeLineSetting.setOnClickListener(this)
        // The preview reports onPrepared, progress and onFinish to this activity.
        this.binding.previewView.setMediaPreviewCallback(this)
    }

    /**
     * onRestoreData calls this with only the saved state, and handleIntent calls it with only the
     * intent. A saved mediaConfig wins over one from the intent because it is read last. The
     * current video volume is stored in savedVolume before muting, and every exit path sets it
     * back.
     */
    fun initFromIntent(intent: Intent?, savedInstanceState: Bundle?) {
        // The record extra forces MODE_ADD and its icon.
        if (intent != null && intent.getBooleanExtra("record", false)) {
            this.mode = MODE_ADD
            setMode(this.mode)
        }
        // The screen reads from the shared MediaDataRepository, and saveAndExit also writes its
        // result there.
        this.mediaItems = MediaDataRepository.dataOperate
        if (intent != null) {
            this.mediaConfig = intent.getParcelableExtra("mediaConfig")
        }
        if (savedInstanceState != null) {
            this.mediaConfig = savedInstanceState.getParcelable("key_media_config")
        }
        if (mediaConfig != null) {
            mediaConfig!!.setBackgroundInfo(MediaDataRepository.backroundInfoCopy)
        }
        // mediaItems, allDoodle and mediaConfig are all dereferenced with !!, so a call where
        // neither the intent nor the saved state gives a config stops here.
        binding.previewView.setDataSource(
            mediaItems!!,
            MediaDataRepository.allDoodle!!,
            mediaConfig!!
        )
        binding.previewView.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        // audioMediaItems keeps the repository copy for laying out rects later, while the preview
        // receives recordList itself.
        audioMediaItems = MediaDataRepository.recordListCopy
        binding.previewView.setMusicData(
            null,
            MediaDataRepository.recordList
        )
        // cutMusicItems is the editable list, and its index i matches timeline rect i. It stays
        // null when no copy exists, yet later code dereferences it with !!.
        cutMusicItems = if (audioMediaItems != null) toCutMusicItems(audioMediaItems!!) else null

        // onBackPressed, the discard button and saveAndExit restore this value. The video stays
        // silent while the user records.
        savedVolume = binding.previewView.videoVolume
        binding.previewView.setVideoVolume(0f)
    }

    /**
     * This holds the timeline position captured when one of the dialog's pause-time buttons is
     * pressed.
     */
    private var pauseTime: Long = 0
    /**
     * Each startRecording creates a new recorder, and its mp3Path is read after a stop.
     */
    private var recorder: SimpleRecordHelper? = null
    /**
     * This binds the time dialog's layout. It is null until showTimeLineDialog first runs, and
     * every dialog helper uses it with !!.
     */
    private var timeEditBinding: MusicCutTimeSimpleLayoutBinding? = null
    /**
     * startTime and endTime hold the last parse done by checkBoundary or checkTimeRange. The OK
     * button passes them to setRectTime.
     */
    private var startTime: Long = 0
    private var cutMusicItems: MutableList<CutMusicItem>? = null
    private lateinit var mediaUtils: ProgressHelper
    private var endTime: Long = 0
    private var audioMediaItems: List<AudioMediaItem>? = null
    private var savedVolume: Float = 0f

    /**
     * This is the index of the clip the timeline last scrolled onto, and the time dialog edits
     * that clip.
     */
    private var selectedIndex = 0
    /**
     * This flag makes the thumbnail loading and listener setup in onPrepared run only once.
     */
    private var started = false

    /**
     * This runs on every dialog opening, so the fields are refilled from the selected rect's
     * current times and any earlier typing is replaced.
     */
    private fun setupTimeClicks() {
        timeEditBinding!!.rlOk.setOnClickListener(this)
        timeEditBinding!!.startImageToPasueTime.setOnClickListener(this)
        timeEditBinding!!.endImageToPasueTime.setOnClickListener(this)

        setStartTimeText(binding.timeline.getRectStartTime(selectedIndex))
        setEndTimeText(binding.timeline.getRectEndTime(selectedIndex))
    }

    /**
     * Clips are ordered by start so that checkTimeRange can find the neighbours. For example,
     * starts of 5000, 0 and 2000 sort to 0, 2000, 5000, and equal starts compare as 0.
     */
    internal class StartDurationComparator : Comparator<CutMusicItem> {
        override fun compare(first: CutMusicItem, second: CutMusicItem): Int {
            return compareValues(
                first.durationInterval.startDuration,
                second.durationInterval.startDuration
            )
        }
    }

    public override fun createBinding(): ActivityRecordBinding {
        return ActivityRecordBinding.inflate(layoutInflater)
    }

    override fun handleIntent(intent: Intent?) {
        initFromIntent(intent, null)
    }

    /**
     * The post runs on the main looper after 300 ms. It does nothing while recording or once
     * started is set, so the setup below happens at most once.
     */
    override fun onPrepared() {
        val recordActivity: RecordActivity = this
        Handler((Looper.getMainLooper())).postDelayed(object : Runnable {
            override fun run() {
                if (recordActivity.mode != MODE_CONFIRM) {
                    if (!recordActivity.started) {
                        recordActivity.started = true
                        recordActivity.thumbnailAsynTaskListener()
                    }
                }
            }
        }, 300L)
    }

    private fun thumbnailAsynTaskListener() {
        val recordActivity: RecordActivity = this
        // mediaUtils is lateinit and is only set here, which is why onDestroy checks isInitialized
        // before releasing it.
        mediaUtils = ProgressHelper()
        val snapshotListener = RecordSnapshotListener(recordActivity)
        val thumbnailListener = RecordThumbnailListener(recordActivity)
        // Both loaders report a second index and a bitmap, and each result is forwarded to a
        // listener object built from this activity.
        mediaUtils.loadCovers(
            mediaItems, binding.previewView.currentMediaItem,
            binding.previewView.totalTime
        ) { second, thumbnail -> snapshotListener.onFrame(second, thumbnail) }
        mediaUtils.loadFrames(
            mediaItems,
            recordActivity.binding.previewView.totalTime
        ) { second, thumbnail -> thumbnailListener.onFrame(second, thumbnail) }
        binding.timeline.setOnSeekToProgressListener(object : MyPlayPreviewView.OnSeekToProgressListener {
            // A touch on the timeline stops playback and brings back the play button.
            override fun onTouchStart() {
                recordActivity.binding.previewView.pause()
                recordActivity.binding.previewPlay.visibility = View.VISIBLE
            }

            override fun onSeekTo(progress: Long) {

                Logger.debug("test", "onStopTrackingTouch(progress)" + progress)


                // The preview gets the current clip list through audioExchange before seeking, so
                // drag edits made since the last update are included.
                recordActivity.binding.previewView.setRecordAudios(
                    MediaDataRepository.audioExchange(
                        recordActivity.cutMusicItems
                    )
                )
                recordActivity.binding.previewView.seekTo(progress.toInt())
            }

            // While paused, dragging only shows preview frames through seekPreview. During
            // playback, progress moves the timeline instead.
            override fun onSeeking(progress: Long) {
                Logger.debug("test1", ".........$progress")
                if (!recordActivity.binding.previewView.isPlaying()) {
                    recordActivity.binding.previewView.seekPreview(progress.toInt())
                }
            }

            // The rect position is used as an index into cutMusicItems, which relies on both lists
            // keeping the same order. A position past the end of the list only pauses playback.
            override fun onRectRangeChanged(position: Int, leftProgress: Long, rightProgress: Long) {
                recordActivity.dirty = true;
                if (position < recordActivity.cutMusicItems!!.size) {
                    val durationInterval: DurationInterval =
                        recordActivity.cutMusicItems!!.get(position).durationInterval
                    durationInterval.startDuration = leftProgress.toInt()
                    durationInterval.endDuration = rightProgress.toInt()
                }
                if (recordActivity.binding.previewView.isPlaying()) {
                    recordActivity.binding.previewView.pause()
                    recordActivity.binding.previewPlay.visibility = View.VISIBLE
                }
            }

            // A whole clip was dragged: it keeps its length and starts at startProgress.
            override fun onRectMoved(position: Int, startProgress: Long) {
                // The new end is read back from the timeline rect after the move rather than
                // computed from the old interval.
                dirty = true
                if (position < cutMusicItems!!.size) {
                    val durationInterval: DurationInterval =
                        cutMusicItems!!.get(position).durationInterval
                    durationInterval.startDuration = startProgress.toInt()
                    durationInterval.endDuration = recordActivity.binding.timeline.getRectEndTime(position).toInt()
                }
                Logger.debug(
                    "test",
                    "onRectMoved(int position long startProgress)" + position + "," + startProgress
                )
                if (recordActivity.binding.previewView.isPlaying()) {
                    recordActivity.binding.previewView.pause()
                    recordActivity.binding.previewPlay.visibility = View.VISIBLE
                }
            }
        })
        // arrived is true when the cursor sits on the clip at index, and the settings button shows
        // only while paused. Leaving a clip switches back to MODE_ADD only from MODE_DELETE, so a
        // running recording keeps MODE_CONFIRM.
        recordActivity.binding.timeline.setScrollToRecListener { arrived, index ->
            if (arrived) {
                // Scrolled onto a recorded clip
                recordActivity.selectedIndex = index
                recordActivity.setMode(MODE_DELETE)
                if (recordActivity.binding.previewView.isPlaying()) {
                    recordActivity.binding.timeLineSetting.visibility = View.INVISIBLE
                } else {
                    recordActivity.binding.timeLineSetting.visibility = View.VISIBLE
                }
            } else {
                recordActivity.binding.timeLineSetting.visibility = View.INVISIBLE
                if (recordActivity.mode == MODE_DELETE) {
                    recordActivity.setMode(MODE_ADD)
                }
            }
        }

        // When empty is true, the recorder is stopped and the clip stored with the same steps as
        // stopRecordingAndSave. The preview is paused both before and after the stop request.
        recordActivity.binding.timeline.setOnAddMusicFinishListener { empty ->
            recordActivity.binding.previewView.pause()
            if (empty) {
                // recorder is used with !!, so this path expects a recording to have been started.
                recordActivity.recorder!!.stopRecordAudio {
                    recordActivity.runOnUiThread {
                        recordActivity.showLoadingDialog("")
                    }
                    // A null clip from createCutMusicItem adds nothing, but the mode still turns
                    // to MODE_DELETE below.
                    val cutMusicItem: CutMusicItem? =
                        MediaDurationUtils.createCutMusicItem(recordActivity.recorder?.mp3Path)
                    if (cutMusicItem != null) {
                        recordActivity.cutMusicItems?.add(cutMusicItem)
                    }
                    recordActivity.runOnUiThread {
                        recordActivity.dismissLoadingDialog()
                        recordActivity.setMode(MODE_DELETE)
                        recordActivity.binding.timeline.setRecordState(false, true)
                        recordActivity.binding.previewPlay.visibility = View.VISIBLE
                        // Every clip's interval is rebuilt from timeline rect i, so the clip list
                        // and the rects must stay in the same order.
                        for (i in recordActivity.cutMusicItems!!.indices) {
                            val item: CutMusicItem = recordActivity.cutMusicItems!![i]
                            val durationInterval = DurationInterval()
                            durationInterval.startDuration =
                                recordActivity.binding.timeline.getRectStartTime(i).toInt()
                            durationInterval.endDuration =
                                recordActivity.binding.timeline.getRectEndTime(i).toInt()
                            item.durationInterval = durationInterval
                        }
                        recordActivity.binding.previewView.setRecordAudios(
                            MediaDataRepository.audioExchange(
                                recordActivity.cutMusicItems
                            )
                        )
                    }
                }
            }
            recordActivity.binding.previewView.pause()
        }
        // The preview and the timeline both start at the play position stored in mediaConfig.
        recordActivity.binding.previewView.seekTo(recordActivity.mediaConfig!!.getPlayPosition())
        binding.timeline.scrollToProgress(recordActivity.mediaConfig!!.getPlayPosition())
    }

    override fun onPermissionsGranted(i: Int, list: MutableList<String>) {
        // Code 2000 matches the request made in hasRecordPermission and the value of
        // PERMISSION_TAG_RECORD. Recording starts only if RECORD_AUDIO is actually held.
        if (i == 2000 && EasyPermissions.hasPermissions(
                this, "android.permission.RECORD_AUDIO")) {
            startRecording()
        }
    }

    override fun onPermissionsDenied(i: Int, list: MutableList<String>) {
        Logger.e("asda", "adada--onPermissionsDenied==$i")
        // Offer to open the app settings after the permission was denied
        val builder = DialogStyleUtils.createDialogBuilder(this)
        // The shared dialog builder's message is replaced before it is passed to
        // AppSettingsDialog.
        builder.message = getString(R.string.record_permission_ask_again)
        AppSettingsDialog.Builder(this).setDialogParams(builder)
            .setRequestCode(PERMISSION_TAG_RECORD).build().show()
    }

    override fun progress(progress: Int) {
        // The scroll is posted to the UI thread and skipped while paused, so the timeline follows
        // playback only.
        runOnUiThread {
            if (binding.previewView.isPlaying()) {
                binding.timeline.scrollToProgress(progress)
            }
        }
    }

    override fun onBackPressed() {
        if (dirty) {
            showSaveDraftDialog()
        } else {
            // With nothing changed, back leaves at once after restoring the video volume.
            binding.previewView.setVideoVolume(this.savedVolume)
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the preview, the frame loader if it was created, the recorder if one
        // exists, and the MediaCodecManager registration made by startRecording.
        binding.previewView.release()
        if (::mediaUtils.isInitialized) {
            mediaUtils.release()
        }
        if (recorder != null) {
            recorder!!.reset()
        }
        MediaCodecManager.unregister()
    }


    override fun onClick(v: View) {
        if (R.id.start_image_to_pasue_time == v.id) {
            // Both pause-time buttons read the timeline's current position. checkBoundary(true,
            // false) checks it against the typed end before it is written as the start.
            pauseTime = binding.timeline.starTime
            if (checkBoundary(true, false)) {
                setStartTimeText(pauseTime)
            }
        } else if (R.id.end_image_to_pasue_time == v.id) {
            pauseTime = binding.timeline.starTime
            if (checkBoundary(false, true)) {
                setEndTimeText(pauseTime)
            }
        } else if (R.id.rl_ok == v.id) {
            // The neighbour check runs first and can abort the action. If checkBoundary then
            // fails, the dialog stays open, the rect is left unchanged, and the loop below still
            // rebuilds the intervals and updates the preview.
            if (!checkTimeRange()) {
                return
            }
            if (checkBoundary(false, false)) {
                popupWindow!!.dismiss()
                binding.timeline.setRectTime(
                    selectedIndex,
                    startTime,
                    endTime
                )
            }
            for (i in cutMusicItems!!.indices) {
                val cutMusicItem: CutMusicItem = cutMusicItems!![i]
                val durationInterval = DurationInterval()
                durationInterval.startDuration =
                    binding.timeline.getRectStartTime(i).toInt()
                durationInterval.endDuration =
                    binding.timeline.getRectEndTime(i).toInt()
                cutMusicItem.durationInterval = durationInterval
            }
            // This path calls updateRecordAudios, whereas the other paths call setRecordAudios.
            binding.previewView.updateRecordAudios(
                MediaDataRepository.audioExchange(
                    cutMusicItems
                )
            )
            binding.previewView.pause()
        } else if (R.id.rl_video == v.id) {
            // A tap on the video pauses playback, except while recording.
            if (mode != MODE_CONFIRM) {
                binding.previewView.pause()
                binding.previewPlay.visibility = View.VISIBLE
            }
        } else if (R.id.preview_play == v.id) {
            // The play button hides only if play() actually left the preview playing.
            binding.previewView.play()
            if (binding.previewView.isPlaying()) {
                binding.previewPlay.visibility = View.INVISIBLE
            }
        } else if (R.id.time_line_setting == v.id) {
            dirty = true
            showTimeLineDialog()
        } else if (v.id == R.id.add_btn) {
            dirty = true
            //delete  add  confirm
            playPosition = binding.previewView.curPosition
            if (mode == MODE_ADD) {
                startRecording()
            } else if (mode == MODE_CONFIRM) {
                stopRecordingAndSave()
            } else if (mode == MODE_DELETE) {
                val currentMusic: Int = binding.timeline.currentRectPosition
                // Removal from the list needs a valid index. The rect at currentRectPosition is
                // removed either way, and the mode returns to MODE_ADD.
                if (currentMusic < cutMusicItems!!.size && currentMusic > -1) {
                    if (cutMusicItems != null) {
                        cutMusicItems!!.removeAt(currentMusic)
                    }
                    binding.previewView.setRecordAudios(
                        MediaDataRepository.audioExchange(
                            cutMusicItems
                        )
                    )
                }
                binding.timeline.removeRect(binding.timeline.currentRectPosition)
                setMode(MODE_ADD)
            }
        }
    }
    fun startRecording() {
        // Registration happens before the permission check. A call that ends in a permission
        // request therefore registers again when onPermissionsGranted calls back.
        MediaCodecManager.register(this)
        if (hasRecordPermission()) {
            recorder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    SimpleRecordHelper(this)
                } else {
                    SimpleRecordHelper()
                }
            // Recordings are written under the record path of the current project id.
            recorder!!.recordPath = PathUtil.getRecordPath(MediaDataRepository.projectID)
            // MODE_CONFIRM is set before the recorder starts, so the next add-button press stops
            // the recording.
            setMode(MODE_CONFIRM)
            showLoadingDialog("")
            // The timeline and preview start together only when the recorder reports it has
            // started, and the loading dialog is dismissed at that point.
            recorder!!.startRecordAudio {
                runOnUiThread {
                    dismissLoadingDialog()
                    binding.timeline.startRecord()
                    binding.previewView.startPlay()
                    binding.previewPlay.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * This returns false after launching the request, and the answer arrives in
     * onPermissionsGranted or onPermissionsDenied.
     */
    private fun hasRecordPermission(): Boolean {
        if (EasyPermissions.hasPermissions(
                this, "android.permission.RECORD_AUDIO")) {
            return true
        } else {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    2000,
                    *permissions
                )
                    .setDialogParams(
                        DialogStyleUtils.createDialogBuilder(
                            this
                        )
                    )
                    .build()
            )
            return false
        }
    }

    /**
     * The add button in MODE_CONFIRM and saveAndExit both call this. The stop callback shows the
     * loading dialog through runOnUiThread, builds the clip, and then does all view work inside a
     * second runOnUiThread block.
     */
    fun stopRecordingAndSave() {
        recorder!!.stopRecordAudio {
            runOnUiThread {
                showLoadingDialog("")
            }
            PathUtil.getRecordPath(MediaDataRepository.projectID)
            // The clip is built from the recorder's mp3Path, and a null result leaves the list
            // unchanged.
            val cutMusicItem: CutMusicItem? = MediaDurationUtils.createCutMusicItem(recorder?.mp3Path)
            if (cutMusicItem != null) {
                cutMusicItems?.add(cutMusicItem)
            }
            runOnUiThread {
                dismissLoadingDialog()
                setMode(MODE_DELETE)
                binding.timeline.setRecordState(false, true)
                binding.previewPlay.visibility = View.VISIBLE
                // The intervals are re-read from the rects by index after the new clip has been
                // appended.
                for (i in cutMusicItems!!.indices) {
                    val item: CutMusicItem = cutMusicItems!![i]
                    val durationInterval = DurationInterval()
                    durationInterval.startDuration =
                        binding.timeline.getRectStartTime(i).toInt()
                    durationInterval.endDuration =
                        binding.timeline.getRectEndTime(i).toInt()
                    item.durationInterval = durationInterval
                }
                binding.previewView.setRecordAudios(
                    MediaDataRepository.audioExchange(
                        cutMusicItems
                    )
                )

                binding.previewView.pause()
            }
        }
    }

    /**
     * onFinish uses this while recording. It scrolls the timeline to the total time, ends its
     * record, and stops playback. The mode stays MODE_CONFIRM, so the next add-button press saves.
     */
    private fun changeConfirmState() {
        binding.timeline.scrollToProgress(binding.previewView.totalTime.toInt())
        binding.timeline.endRecord()
        binding.previewView.stopPlay()
    }

    /**
     * An empty field counts as "0", so the built time always has three parts. For example, an
     * empty minutes field with 5 and 3 gives 0:5.3.
     */
    private fun getTextOrZero(editText: TextView): String {
        val text: String = editText.text.toString()
        return if (StringUtils.isEmpty(text)) "0" else text
    }

    /**
     * The start and end texts are built from the dialog fields and parsed into startTime and
     * endTime. The flags choose which extra check runs: true/false checks a new start, false/true
     * checks a new end, and false/false checks the whole range for the OK button.
     */
    private fun checkBoundary(checkStart: Boolean, checkEnd: Boolean): Boolean {
        val start =
            getTextOrZero(timeEditBinding!!.minEdit) + ":" + getTextOrZero(
                timeEditBinding!!.secEdit
            ) + "." + getTextOrZero(timeEditBinding!!.editMs)
        val end =
            getTextOrZero(timeEditBinding!!.bottomMinEdit) + ":" + getTextOrZero(
                timeEditBinding!!.bottomSecEdit
            ) + "." + getTextOrZero(timeEditBinding!!.bottomEditMs)

        // Subtracting the parse of ORIGIN_TIME_TEXT removes whatever base parseTime gives a zero
        // time. If "00:00.0" parses to B, then startTime equals parse(start) minus B.
        startTime = TimeFormatUtils.parseTime(
            start,
            DATA_FORMAT
        ) - TimeFormatUtils.parseTime(ORIGIN_TIME_TEXT, DATA_FORMAT)
        endTime = TimeFormatUtils.parseTime(
            end,
            DATA_FORMAT
        ) - TimeFormatUtils.parseTime(ORIGIN_TIME_TEXT, DATA_FORMAT)

        // An end beyond the preview's total time is rejected whatever the flags are.
        if (endTime > binding.previewView.totalTime) {
            ToastUtils.show(
                this,
                resources.getString(R.string.time_out_of_bound_end)
            )
            return false
        }


        //pauseTime
        if (checkStart && TextUtils.equals(end, TimeFormatUtils.formatTime(pauseTime, DATA_FORMAT))) {
            ToastUtils.show(
                this,
                resources.getString(R.string.start_same_as_end)
            )
            return false
        } else if (checkEnd && TextUtils.equals(start, TimeFormatUtils.formatTime(pauseTime, DATA_FORMAT))) {
            ToastUtils.show(
                this,
                resources.getString(R.string.start_same_as_end)
            )
            return false
        } else if (!checkStart && !checkEnd) {
            // Only the OK path compares the parsed numbers, and an equal start and end is rejected
            // as well.
            if (startTime >= endTime) {
                ToastUtils.show(
                    this,
                    resources.getString(R.string.start_more_than_end)
                )
                return false
            }
        }
        return true
    }

    /**
     * The selected clip's typed range is checked against only the clips just before and after it
     * in start order. With neighbours at 0–2000 and 5000–7000, a start of 1500 or an end of 6000
     * fails, while 2000–5000 passes because touching ends are allowed.
     */
    private fun checkTimeRange(): Boolean {
        val currentMusic: CutMusicItem = cutMusicItems!![selectedIndex]
        // Check against the neighbouring clips on the left and right
        val sortList: MutableList<CutMusicItem> = ArrayList(cutMusicItems!!)
        if (sortList.size > 1) {
            sortList.sortWith(StartDurationComparator())
        }
        // currentMusic was taken from the same list, so indexOf finds it. The first clip skips the
        // left check and the last clip skips the right check.
        val index = sortList.indexOf(currentMusic)
        val start: String =
            getTextOrZero(timeEditBinding!!.minEdit) + ":" + getTextOrZero(
                timeEditBinding!!.secEdit
            ) + "." + getTextOrZero(timeEditBinding!!.editMs)
        val end: String =
            getTextOrZero(timeEditBinding!!.bottomMinEdit) + ":" + getTextOrZero(
                timeEditBinding!!.bottomSecEdit
            ) + "." + getTextOrZero(timeEditBinding!!.bottomEditMs)

        // This repeats checkBoundary's parse and overwrites startTime and endTime.
        startTime = TimeFormatUtils.parseTime(
            start,
            DATA_FORMAT
        ) - TimeFormatUtils.parseTime(ORIGIN_TIME_TEXT, DATA_FORMAT)
        endTime = TimeFormatUtils.parseTime(
            end,
            DATA_FORMAT
        ) - TimeFormatUtils.parseTime(ORIGIN_TIME_TEXT, DATA_FORMAT)

        if (index > 0 && startTime < sortList[index - 1].durationInterval.endDuration) {
            ToastUtils.show(
                this,
                resources.getString(R.string.time_out_of_bound_start)
            )
            return false
        } else if (index < sortList.size - 1 && endTime > sortList[index + 1].durationInterval.startDuration) {
            ToastUtils.show(
                this,
                resources.getString(R.string.time_out_of_bound_end)
            )
            return false
        }
        return true
    }

    private fun setEndTimeText(time: Long) {
        val formatString: String = TimeFormatUtils.formatTime(time, DATA_FORMAT)
        // The formatted time is split on ":" and then on an escaped dot. A text such as 01:05.3
        // fills the fields with 01, 05 and 3, and a null split leaves the fields as they were.
        val timeStringArray: Array<String>? =
            FileNameUtils2.split(
                formatString, ":"
            )
        if (timeStringArray != null) {
            timeEditBinding!!.bottomMinEdit.setText(timeStringArray[0])
            val timeStringArray1: Array<String>? =
                FileNameUtils2.split(
                    timeStringArray[1], "\\."
                )
            if (timeStringArray1 != null) {
                timeEditBinding!!.bottomSecEdit.setText(timeStringArray1[0])
                timeEditBinding!!.bottomEditMs.setText(timeStringArray1[1])
            }
        }
    }

    /**
     * Any value is stored, but only the three mode constants change the add-button icon.
     */
    private fun setMode(mode: Int) {
        this.mode = mode
        if (mode == MODE_ADD) {
            binding.addBtn.setImageResource(R.drawable.vector_add_record)
        } else if (mode == MODE_CONFIRM) {
            binding.addBtn.setImageResource(R.drawable.vector_add_confirm)
        } else if (mode == MODE_DELETE) {
            binding.addBtn.setImageResource(R.drawable.vector_add_music_delete)
        }
    }

    private fun setStartTimeText(time: Long) {
        // Unlike setEndTimeText, this shows a negative time as zero.
        val formatString: String = TimeFormatUtils.formatTime(if (time < 0) 0L else time, DATA_FORMAT)
        val timeStringArray: Array<String>? =
            FileNameUtils2.split(
                formatString, ":"
            )
        if (timeStringArray != null) {
            timeEditBinding!!.minEdit.setText(timeStringArray[0])
            val timeStringArray1: Array<String>? =
                FileNameUtils2.split(
                    timeStringArray[1], "\\."
                )
            if (timeStringArray1 != null) {
                timeEditBinding!!.secEdit.setText(timeStringArray1[0])
                timeEditBinding!!.editMs.setText(timeStringArray1[1])
            }
        }
    }

    private var playPosition = 0

    private fun showTimeLineDialog() {
        // The binding and the popup are created on first use. Every call refills the fields and
        // shows the popup at the bottom with a y offset equal to minus the status bar height.
        if (popupWindow == null) {
            timeEditBinding =
                MusicCutTimeSimpleLayoutBinding.inflate(
                    layoutInflater
                )
            popupWindow = ExportPopupView.Builder(this)
                .contentView(timeEditBinding!!.root)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .backgroundColor(PopupColors.popupBackground())
                .dimAmount(0.5f)
                .styleRes(R.style.my_popwindow)
                .elevation(16)
                .onDismiss { }
                .build()
        }
        setupTimeClicks()
        popupWindow!!.showAtLocation(
            binding.rootLayout,
            Gravity.BOTTOM,
            0,
            -StatusBarUtils.getStatusBarHeight(this)
        )
    }


    /**
     * The cancel button, labelled discard, restores the volume, sets RESULT_OK and finishes
     * without writing the clips. Save is refused with a tip while recording and otherwise calls
     * saveAndExit.
     */
    private fun showSaveDraftDialog() {
        val dialogView: View = layoutInflater.inflate(
            R.layout.dialog_save_draft_layout, null
        )
        val alertDialog: AlertDialog =
            DialogHelper.showCustomDialog(
                this,
                dialogView
            )
        val saveTv: TextView = dialogView.findViewById(R.id.ok)
        val cancelTv: TextView = dialogView.findViewById(R.id.cancel)
        // The message view is looked up by an id from androidx.transition's R class.
        val messageTv: TextView = dialogView.findViewById(androidx.transition.R.id.message)
        messageTv.setText(R.string.subActivity_dialog_message)
        saveTv.setText(R.string.save)
        cancelTv.setText(R.string.discard)
        val recordActivity = this

        val onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                alertDialog.dismiss()
                if (view.id != R.id.ok) {
                    binding.previewView.setVideoVolume(savedVolume)
                    setResult(Activity.RESULT_OK)
                    finish()
                    return
                }
                if (mode == MODE_CONFIRM) {
                    ToastUtils.show(
                        recordActivity,
                        recordActivity.getString(R.string.add_music_complete_first_tip)
                    )
                    return
                }
                saveAndExit()
            }
        }
        saveTv.setOnClickListener(onClickListener)
        cancelTv.setOnClickListener(onClickListener)

        // The window is made not focusable, the system UI is hidden on its decor view, and then
        // focusability is restored, in that order.
        DialogHelper.setNotFocusable(alertDialog)
        DialogHelper.hideSystemUi(
            alertDialog.window!!.decorView
        )
        DialogHelper.clearNotFocusable(alertDialog)
    }

    /**
     * This builds one CutMusicItem per audio item, field by field and in the same order, so index
     * i refers to the same recording in both lists. An empty input gives an empty list.
     */
    private fun toCutMusicItems(audioMediaItems1: List<AudioMediaItem>): MutableList<CutMusicItem> {

        val cutMusicItems1: MutableList<CutMusicItem> = ArrayList<CutMusicItem>()
        for (audioMediaItem in audioMediaItems1) {
            val cutMusicItem: CutMusicItem = CutMusicItem()
            cutMusicItem.title = audioMediaItem.title
            cutMusicItem.duration = audioMediaItem.duration
            cutMusicItem.originDuration = audioMediaItem.originDuration
            cutMusicItem.originPath = audioMediaItem.originPath
            cutMusicItem.size = audioMediaItem.size
            cutMusicItem.path = audioMediaItem.path
            cutMusicItem.volume = audioMediaItem.volume
            cutMusicItem.cutStart = audioMediaItem.cutStart
            cutMusicItem.cutEnd = audioMediaItem.cutEnd
            cutMusicItem.durationInterval = audioMediaItem.durationInterval
            cutMusicItems1.add(cutMusicItem)
        }
        return cutMusicItems1
    }


    /**
     * A timeline rect is added for each saved recording whose interval is present and starts
     * inside the video. With a total of 10000, 8000–12000 gets its end set to 10000, 10000–11000
     * is skipped, and -500–3000 becomes a rect from 0 to 3000. The end clamp changes the item's
     * interval itself.
     */
    private fun applyDurationIntervals(audioMediaItems: List<AudioMediaItem>) {
        for (audioMediaItem in audioMediaItems) {
            if (audioMediaItem.durationInterval == null) {
                continue
            }
            if (audioMediaItem.durationInterval.startDuration >= binding.previewView.totalTime) {
                continue
            } else if (audioMediaItem.durationInterval.startDuration < binding.previewView.totalTime && audioMediaItem.durationInterval.endDuration > binding.previewView.totalTime
            ) {
                audioMediaItem.durationInterval.endDuration = binding.previewView.totalTime.toInt()
            }
            binding.timeline.restoreRect(
                if (audioMediaItem.durationInterval.startDuration < 0) 0L else audioMediaItem.durationInterval.startDuration.toLong(),
                audioMediaItem.durationInterval.endDuration.toLong()
            )
        }
    }

    private fun saveAndExit() {
        // The volume is restored first. In MODE_CONFIRM the recording is only stopped and stored,
        // and the screen stays open.
        binding.previewView.setVideoVolume(savedVolume)
        if (mode == MODE_CONFIRM) {
            stopRecordingAndSave()
            return
        }

        // The clips go back to the repository through audioExchange, and then the activity
        // finishes with RESULT_CANCELED.
        MediaDataRepository.recordList =
            MediaDataRepository.audioExchange(cutMusicItems)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // subtitle_menu supplies the agree_save item that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.subtitle_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.agree_save) {
            saveAndExit()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onPause() {
        super.onPause()
        // While recording, playback is left running through a pause of the activity.
        if (binding.previewView.isPlaying() && mode != MODE_CONFIRM) {
            binding.previewView.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    override fun onFinish() {
        val recordActivity: RecordActivity = this@RecordActivity

        runOnUiThread(object : Runnable {
            override fun run() {
                // At the end of playback while recording, changeConfirmState ends the recording
                // view. Otherwise the preview stops, the timeline returns to 0, and the play
                // button shows.
                if (recordActivity.mode == MODE_CONFIRM) {
                    recordActivity.changeConfirmState()
                } else {
                    recordActivity.binding.timeline.setRecordState(false, false)
                    recordActivity.binding.previewView.stopPlay()
                    recordActivity.binding.timeline.scrollToProgress(0)
                    recordActivity.binding.previewPlay.visibility = View.VISIBLE
                }
            }
        })
    }

    companion object {
        /** A cover thumbnail of the timeline (RecordSnapshotListener). */
        @JvmStatic
        fun onCoverFrameLoaded(recordActivity: RecordActivity, second: Int, thumbnail: Bitmap?) {
            // The timeline's total time is set on every frame, before the bitmap is applied.
            Logger.e("getCoverFrameAndDuration", "second==$second")
            recordActivity.runOnUiThread {
                recordActivity.binding.timeline.setTotalTime(
                    recordActivity.binding.previewView.totalTime
                )
                recordActivity.binding.timeline.setFrameBitmap(second, thumbnail)
                // The covers come one a second; the saved recordings are laid out once, with the first.
                if (second == 0) {
                    recordActivity.audioMediaItems?.let { recordActivity.applyDurationIntervals(it) }
                }
            }
        }

        /** A thumbnail of one second of the timeline (RecordThumbnailListener). */
        @JvmStatic
        fun onCoverFrameReady(recordActivity: RecordActivity, second: Int, thumbnail: Bitmap?) {
            // This path does the same as onCoverFrameLoaded but never lays out saved recordings,
            // and it sets the total time after the bitmap.
            recordActivity.runOnUiThread {
                recordActivity.binding.timeline.setFrameBitmap(second, thumbnail)
                recordActivity.binding.timeline.setTotalTime(
                    recordActivity.binding.previewView.totalTime
                )
            }
        }

        /**
         * This zero point is subtracted from every parsed time.
         */
        private const val ORIGIN_TIME_TEXT = "00:00.0"
        /**
         * This pattern is used both to parse the dialog fields and to format pauseTime and the
         * rect times into them.
         */
        private const val DATA_FORMAT = "mm:ss.S"

        /**
         * AppSettingsDialog uses this request code, which has the same value as the 2000 used in
         * the permission request.
         */
        private const val PERMISSION_TAG_RECORD = 2000
    }
}
