/*
 * Lets the user choose a crop region over a video, previews it and re-encodes the cropped video.
 * handleIntent and onRestoreData load the item or items from MediaDataRepository.dataOperate into
 * mediaItems and the preview player. loadCropBitmap then gives CropImageView a blank bitmap the
 * size of the video frame. Ratio buttons, the ratio lock and the size dialog shape the crop
 * window, and tv_ok stores it on the item as normalized coordinates. ok_btn runs startExport,
 * which turns those coordinates back into pixels and runs an ffmpeg crop through MediaEditManager.
 * On success, edit-clip mode returns a result to the caller and the other mode saves the video and
 * opens ExportSuccessActivity.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import ui.ScreenUtils
import toast.ToastUtils

import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.common.utils.VideoInfoUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaEditManager
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.VideoGLTextureView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.VmActivityVideoCropBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.MediaTaskListener
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.gone
import com.prisario.videoeditor.utils.logTag
import com.prisario.videoeditor.utils.visible
import com.prisario.videoeditor.view.crop.CropImageView
import com.prisario.videoeditor.view.dialog.CropSizeDialog
import com.prisario.videoeditor.view.seekbar.MySeekbar

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import video.maker.photo.music.slideshow.R

class CropVideoActivity : ViewBindingActivity<VmActivityVideoCropBinding>(), View.OnClickListener,
    CropImageView.OnCropImageCompleteListener, CropImageView.OnCropWindowSizeChangeListener {

    /**
     * Size of the placeholder bitmap, which is the displayed frame size after any rotation swap;
     * stays 0 until loadCropBitmap finishes and is passed to CropSizeDialog as the limit.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Last crop window size, from CropImageView's size callback or from the size dialog; the ratio
     * switch uses it as the aspect ratio to lock.
     */
    private var cropWidth = 0
    private var cropHeight = 0
    private var fromStickerGallery = false

    private var cropSizeDialog: CropSizeDialog? = null
    private var mediaItems: List<MediaItem>? = null
    private var wasPlaying = false  //播放器暂停之前播放器暂停之前是否是播放状态
    private var isEditClip = false

    /**
     * Set when the user cancels the export popup, so that the onFail caused by cancelTask is
     * ignored once and then cleared.
     */
    private var cancelled = false

    private var exportPop: BaseExportPop? = null

    /**
     * Crop in source video pixels as [width, height, x, y]; startExport fills it from cropTexture
     * and passes it to videoCrop, and edit-clip mode returns its first two entries.
     */
    private val cropRect = IntArray(4)

    /**
     * Taken when the activity object is constructed; onResume logs the milliseconds elapsed since
     * then.
     */
    private var startTime: Long = System.currentTimeMillis()

    fun getCropRect(): IntArray {
        return cropRect
    }

    fun getExportPop(): BaseExportPop? {
        return exportPop
    }

    /**
     * Reads the video's size and rotation off the main thread and uses them to build a transparent
     * bitmap of the frame size. Giving that bitmap to CropImageView lets the crop window measure
     * the video's own aspect ratio. If the size cannot be read, the activity shows a toast and
     * closes.
     */
    private fun loadCropBitmap() {
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                // Index 0 is used as width, 1 as height and 2 as rotation in degrees, as the code
                // below reads them.
                val fps: IntArray =
                    VideoInfoUtils.getVideoInfo((mediaItems?.get(0) as VideoMediaItem).getFinalPath(true))
                // A 90 or 270 degree rotation swaps the sides; for example, 1920x1080 rotated 90
                // gives a 1080x1920 bitmap.
                val rotate = if (fps[2] == 90 || fps[2] == 270) {
                    1
                } else {
                    0
                }
                val width = if (rotate == 0) fps[0] else fps[1]
                val height = if (rotate == 0) fps[1] else fps[0]

                // A zero side means the info could not be read, so null is returned and the
                // activity closes.
                if (width != 0 && height != 0) {
                    // The item keeps the unrotated size plus the rotation; startExport scales
                    // cropTexture by these width and height values.
                    mediaItems?.get(0)?.width = fps[0]
                    mediaItems?.get(0)?.height = fps[1]
                    mediaItems?.get(0)?.setRotation(fps[2])
                    // The bitmap is cleared to transparent; only its dimensions matter to the crop
                    // view.
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444).also { Canvas(it).drawColor(0) }
                } else {
                    null
                }
            }
            if (bitmap == null) {
                ToastUtils.show(this@CropVideoActivity, getString(R.string.file_not_exist))
                finish()
                return@launch
            }
            binding.cropImageView.setImageBitmap(bitmap)
            // A crop rect the caller passed back from an earlier session is restored.
            // refreshCropWindow is posted so that it runs after the view has laid out with the new
            // bitmap.
            val cropRect = intent.getParcelableExtra<Rect>("CROP_BITMAP_SIZE")
            cropRect?.let {
                binding.cropImageView.setCropRect(cropRect)
                binding.cropImageView.post { binding.cropImageView.refreshCropWindow() }
            }
            imageWidth = bitmap.width
            imageHeight = bitmap.height
        }
    }

    /**
     * Builds the result for CropImageView's own crop operation. The rect is attached only when it
     * differs from the whole bitmap. For a 1080x1920 bitmap, a rect of (0,0,1080,1920) adds no
     * CROP_BITMAP_SIZE extra.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        if (isFinishing) return
        val resultCode =
            if (result.error == null) Activity.RESULT_OK else Activity.RESULT_CANCELED
        val intent = Intent()
        intent.putExtra("CROP_PATH", result.uri.path)
        val boundsRect: Rect = result.cropRect
        if (boundsRect.left != 0 || boundsRect.top != 0 || boundsRect.right != result.originalBitmap.width || boundsRect.bottom != result.originalBitmap.height) {
            intent.putExtra("CROP_BITMAP_SIZE", boundsRect)
        }
        setResult(resultCode, intent)
        finish()
    }

    private var selectedRatioLayout: LinearLayout? = null

    /**
     * Requires child 0 to be the icon and child 1 to be the label, and tints both with the theme
     * color when selected or grey otherwise.
     */
    private fun setRatioSelected(layout: LinearLayout, selected: Boolean) {
        val icon = layout.getChildAt(0) as AppCompatImageView
        val color = if (selected) resources.getColor(R.color.activity_theme) else (0xff8e8e8e).toInt()

        icon.setColorFilter(color)
        val nameView = layout.getChildAt(1) as TextView
        nameView.setTextColor(color)
        layout.isSelected = selected
    }

    /**
     * Clears any confirmed crop, so the preview goes back to the full frame. A tap on a button
     * that is not yet selected moves the highlight to it and sets the lock. A tap on the selected
     * button only shows the crop overlay again. In every case the crop must be confirmed again
     * with tv_ok before ok_btn is shown.
     */
    fun applyRatio(v: View, fixed: Boolean, vararg ratio: Int) {
        (mediaItems!![0] as VideoMediaItem).cropTexture = null
        if (!v.isSelected) {
            // The ratio-lock switch is offered only for the free ratio and starts unlocked.
            binding.ivRatioSwitch.visibility = if (fixed) View.GONE else View.VISIBLE
            binding.ivRatioSwitch.isSelected = false
            binding.ivRatioSwitch.isSelected = false
            // Depends on initView having set selectedRatioLayout to the free button.
            setRatioSelected(selectedRatioLayout!!, false)
            selectedRatioLayout = v as LinearLayout
            binding.cropImageView.setFixedAspectRatio(fixed)
            // The ratio values are read only when fixed; the free button passes 0, 0, which are
            // never used.
            if (fixed) binding.cropImageView.setAspectRatio(ratio[0], ratio[1])
            setRatioSelected(selectedRatioLayout!!, true)
        }
        binding.cropImageView.visible()
        binding.tvOk.visible()
        binding.okBtn.gone()
        // ADAPTER fits the whole video again, undoing the CUSTOM ratio set by tv_ok.
        binding.videoView.setRatio(RatioType.ADAPTER, 0, 0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ratio_0 -> applyRatio(v, false, 0, 0)
            R.id.btn_ratio_1 -> applyRatio(v, true, 1, 1)
            R.id.btn_ratio_2 -> applyRatio(v, true, 4, 5)
            R.id.btn_ratio_3 -> applyRatio(v, true, 16, 9)
            R.id.btn_ratio_4 -> applyRatio(v, true, 9, 16)
            R.id.btn_ratio_5 -> applyRatio(v, true, 3, 4)
            R.id.btn_ratio_6 -> applyRatio(v, true, 4, 3)
            R.id.btn_ratio_7 -> applyRatio(v, true, 2, 3)
            R.id.btn_ratio_8 -> applyRatio(v, true, 3, 2)
            R.id.btn_ratio_9 -> applyRatio(v, true, 2, 1)
            R.id.btn_ratio_10 -> applyRatio(v, true, 1, 2)
            R.id.btn_ratio_11 -> applyRatio(v, true, 76, 135)
            R.id.btn_ratio_12 -> applyRatio(v, true, 5, 4)

            R.id.btn_ratio_13 -> applyRatio(v, true, 4, 3)
            R.id.btn_ratio_14 -> applyRatio(v, true, 45, 17)
            R.id.btn_ratio_15 -> applyRatio(v, true, 2, 3)
            R.id.btn_ratio_16 -> applyRatio(v, true, 210, 297)
            R.id.btn_ratio_17 -> applyRatio(v, true, 148, 210)
            // Locks the crop to the screen's pixel dimensions as they are when the button is
            // tapped.
            R.id.btn_ratio_18 -> applyRatio(
                v, true, ScreenUtils.getScreenWidth(this, true), ScreenUtils.getScreenHeight(this, true)
            )
            R.id.btn_ratio_19 -> applyRatio(v, true, 135, 76)
            R.id.btn_ratio_20 -> applyRatio(v, true, 40, 17)
            R.id.btn_ratio_21 -> applyRatio(v, true, 3, 1)
            R.id.btn_ratio_22 -> applyRatio(v, true, 5, 4)
            R.id.btn_ratio_23 -> applyRatio(v, true, 21, 9)
            R.id.btn_ratio_24 -> applyRatio(v, true, 18, 39)
            R.id.btn_ratio_25 -> applyRatio(v, true, 47, 20)
            R.id.btn_ratio_26 -> applyRatio(v, true, 37, 20)
            R.id.layout_crop_size -> {
                // A fast second tap is ignored, so only one dialog opens.
                if (ClickUtils.isFastClick()) return
                // The dialog receives the frame bounds and the current crop size; a confirmed size
                // goes through setCropSize.
                cropSizeDialog =
                    CropSizeDialog(this, imageWidth, imageHeight, cropWidth, cropHeight, binding.cropImageView).apply {
                        setOnSizeConfirmListener { width, height ->
                            this@CropVideoActivity.setCropSize(width, height)
                        }
                    }
                cropSizeDialog!!.show()
            }
            R.id.preview_play -> {
                binding.videoView.togglePlay()
                // The icon follows the state after toggling: a pause icon while playing, a play
                // icon otherwise.
                if (binding.videoView.isPlaying()) {
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_pause)
                } else {
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
                }
            }
            // The crop window is in crop-view pixels, and the view is sized to the player by
            // onPlayerSizeChanged, so dividing by the layout size gives fractions of the video
            // frame. For example, in a 1000x500 view, a window (100,50)-(600,450) gives left 0.1,
            // top 0.1, right 0.6 and bottom 0.9.
            R.id.tv_ok -> {
                val mediaItem = mediaItems!![0] as VideoMediaItem
                val mLeft = binding.cropImageView.cropWindowRect.left / binding.cropImageView.layoutParams.width.toFloat()
                val mTop = binding.cropImageView.cropWindowRect.top / binding.cropImageView.layoutParams.height.toFloat()
                val mRight = binding.cropImageView.cropWindowRect.right / binding.cropImageView.layoutParams.width.toFloat()
                val mBottom = binding.cropImageView.cropWindowRect.bottom / binding.cropImageView.layoutParams.height.toFloat()
                // The vertex order is (left,top), (left,bottom), (right,top), (right,bottom).
                // startExport reads indexes 0 and 1 as left and top and indexes 6 and 7 as right
                // and bottom, so the order must not change.
                val crop = floatArrayOf(
                    mLeft, mTop,
                    mLeft, mBottom,
                    mRight, mTop,
                    mRight, mBottom
                )

                // CUSTOM with the window's pixel size makes the preview show only the cropped
                // proportions.
                binding.videoView.setRatio(
                    RatioType.CUSTOM,
                    (binding.cropImageView.cropWindowRect.right - binding.cropImageView.cropWindowRect.left).toInt(),
                    (binding.cropImageView.cropWindowRect.bottom - binding.cropImageView.cropWindowRect.top).toInt()
                )

                mediaItem.cropTexture = crop
                // The overlay is hidden once the crop is confirmed, and ok_btn becomes visible to
                // start the export.
                binding.cropImageView.visibility = View.INVISIBLE
                binding.tvOk.visibility = View.INVISIBLE
                binding.okBtn.visible()
            }
            R.id.cancel_btn -> {
                onBackPressed()
            }
            // Locking uses the current crop size as the ratio, so a window of 800x600 keeps a 4:3
            // shape while it is dragged. Unlocking frees it.
            R.id.iv_ratio_switch -> {
                val prev_ratio_fixed = binding.ivRatioSwitch.isSelected//返回是否是长宽比例固定的
                val ratio_fixed = !prev_ratio_fixed
                binding.ivRatioSwitch.isSelected = ratio_fixed
                val tmpCropWidth = cropWidth
                val temHeight = cropHeight

                binding.cropImageView.setFixedAspectRatio(ratio_fixed)
                if (ratio_fixed) {
                    binding.cropImageView.setAspectRatio(tmpCropWidth, temHeight)
                }
            }
            R.id.ok_btn -> {
                if (!ClickUtils.isFastClick()) {
                    // In square layout, outside edit-clip mode, the export is handed to
                    // ActionGate.execute as its action; otherwise it runs directly.
                    if (ThemeEditorConfig.isSquareLayout() && !isEditClip) {
                        ActionGate.execute(this) { onPreviewFinished() }
                        return
                    }
                    onPreviewFinished()
                }
            }
        }
    }


    /**
     * Stops playback and resets the play icon before the export takes over the player.
     */
    private fun onPreviewFinished() {
        binding.videoView.pause()
        binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
        startExport()
    }


    /**
     * Shows the export popup (not in edit-clip mode) and stops the preview. It then computes the
     * pixel crop and runs the ffmpeg crop. The callback either returns a result to the caller or
     * saves and announces the new video. The order matters: cropRect must be filled before
     * videoCrop builds its command.
     */
    fun startExport() {
        binding.videoView.getMediaConfig().getBackgroundConfig()
            .setMode(4)
        // Only the normal mode gets the export popup; edit-clip mode shows a loading dialog
        // instead.
        if (!isEditClip) {
            exportPop =
                ThemeEditorConfig.createExportPop(this, null) { viewCancel: View? ->
                    cancelled = true
                    MediaEditManager.getInstance().cancelTask()
                    MediaEditManager.INSTANCE.setTaskCallback(null)
                    binding.videoView.restorePreview()
                }
            // The popup is given the video size only when both sides are known to be non-zero.
            if (binding.videoView.getMediaConfig().getVideoWidth() != 0 && binding.videoView.getMediaConfig().getVideoHeight() != 0) {
                exportPop?.onSizeChanged(
                    binding.videoView.getMediaConfig().getVideoWidth(),
                    binding.videoView.getMediaConfig().getVideoHeight()
                )
            }
            exportPop?.showPopup(binding.root)
        }

        val mediaEditManager = MediaEditManager.INSTANCE
        mediaEditManager.init(application)

        binding.videoView.stopPreview()
        val item = mediaItems!![0]
        // Scales the normalized corners by the item's stored width and height. With left 0.1, top
        // 0.1, right 0.6 and bottom 0.9 on 1920x1080, the result is width 960, height 864, x 192
        // and y 108. Without a confirmed crop, cropRect keeps the values it already holds, which
        // are zeros on first use.
        if ((mediaItems!![0] as VideoMediaItem).getCropTexture() != null) {
            val fs = (mediaItems!![0] as VideoMediaItem).getCropTexture()
            cropRect[0] = ((fs!![6] - fs[0]) * item.width).toInt()
            cropRect[1] = ((fs[7] - fs[1]) * item.height).toInt()
            cropRect[2] = (fs[0] * item.width).toInt()
            cropRect[3] = (fs[1] * item.height).toInt()

            // keep the cropped width and height even
            if ((getCropRect()[0] and 1) == 1) {
                // Only the size is made even; for example, a width of 961 becomes 960, and the x
                // and y offsets are left as they are.
                getCropRect()[0] = getCropRect()[0] - 1
            }

            if ((getCropRect()[1] and 1) == 1) {
                getCropRect()[1] = getCropRect()[1] - 1
            }
        }
        // Edit-clip output goes to the project's trim cache; otherwise it goes to the crop output
        // path.
        val path = if (isEditClip) {
            PathUtil.getVideoTrimCachePath(MediaDataRepository.projectID)
        } else {
            PathUtil.getCropVideoPath()
        }
        MediaEditManager.getInstance().init(this)
        if (StringUtils.isEmpty((mediaItems!![0] as VideoMediaItem).path)) {
            return
        }
        // The duration is divided by 1000, so an item of 12500 gives 12.5.
        val ss = VideoEditManager.videoCrop(
            (mediaItems!![0] as VideoMediaItem).path, path,
            getCropRect(), item.duration / 1000.0f
        )
        val s = BackroundTask(ss, FfmpegTaskType.COMMON_TASK)
        // The output path is kept in b, because the callback's own path argument is never used.
        val b: String = path

        // The item's duration, as an Int, is passed along with the task; its callbacks drive the
        // progress UI and the outcome handling below.
        MediaEditManager.getInstance().execute(s, item.duration.toInt(), object : MediaEditManager.TaskCallback {

            override fun progress(progress: Int) {
                // Progress is forwarded only while the activity is at least RESUMED, and is handed
                // to the UI thread for display.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    runOnUiThread { updateProgress(progress) }
                }
            }

            override fun onComplete(path1: String?) {
                // Edit-clip mode returns the output path and the cropped width and height as
                // param1 and param2, then closes.
                if (isEditClip) {
                    val intent = Intent()
                    intent.putExtra("edit_clip_crop", b)
                    intent.putExtra("param1", getCropRect()[0])
                    intent.putExtra("param2", getCropRect()[1])
                    setResult(Activity.RESULT_OK, intent)
                    this@CropVideoActivity.finish()

                } else {
                    // The project record is written on the IO dispatcher of lifecycleScope; the
                    // rest of this branch does not wait for it.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val mediaItem = mediaItems?.get(0)
                        ProjectVideo().apply {
                            duration = mediaItem?.duration ?: 0
                            createTime = Date()
                            updateTime = Date()
                            this.path = b
                            name = FileUtils2.getFileName(b)
                        }.also {
                            DatabaseHelper.saveProjectVideo(it)
                        }
                    }

                    // The new file is registered with the media scanner and the gallery before the
                    // success screen opens.
                    FileUtils2.scanMediaFile(applicationContext, b)
                    FileUtils2.notifyGallery(this@CropVideoActivity, b)

                    val intent = Intent(this@CropVideoActivity, ExportSuccessActivity::class.java)
                    intent.putExtra("murge_path", b)
                    intent.putExtra("tool_crop_video", true)
                    startActivity(intent)
                    this@CropVideoActivity.finish()
                    if (!isEditClip) {
                        // Clears the shared media repository now that this export has finished.
                        MediaDataRepository.onDestory()
                    }

                    // The dismiss is posted to the UI thread, as progress updates are.
                    runOnUiThread {
                        exportPop?.dismiss()
                    }
                }
            }

            override fun onFail() {
                // A failure that comes from a user cancel is ignored once and resets the flag; any
                // other failure closes the popup and shows a toast.
                if (isCancelled()) {
                    setCancelled(false)
                    return
                }
                runOnUiThread {
                    exportPop?.dismiss()
                    ToastUtils.show(this@CropVideoActivity, getString(R.string.murge_fail))
                }
            }

        })
        // Edit-clip mode starts its loading dialog at 0%, and updateProgress replaces the text
        // after that.
        if (isEditClip) {
            showLoadingDialog("0%")
        }
    }

    /**
     * In edit-clip mode, progress becomes the loading dialog's percent text. Otherwise it goes to
     * the popup only when the popup is an Observer<Int>, and is dropped when it is not.
     */
    fun updateProgress(progress: Int) {
        if (isEditClip) {
            showLoadingDialog("$progress%")
        } else {
            (exportPop as? Observer<Int>)?.onChanged(progress)
        }
    }

    /**
     * called when crop window size changes
     *
     * @param width  crop window width
     * @param height crop window height
     */
    override fun onCropWindowSizeChanged(width: Int, height: Int) {
        cropWidth = width
        cropHeight = height
        binding.tvCropSize.text = "$cropWidth x $cropHeight"
    }

    /**
     * A size from the dialog resizes the crop window and shows the overlay and tv_ok again, so the
     * new crop must be confirmed before export.
     */
    fun setCropSize(width: Int, height: Int) {
        cropWidth = width
        cropHeight = height
        binding.cropImageView.visible()
        binding.tvOk.visible()
        binding.cropImageView.setCropWindowSize(cropWidth, cropHeight)
    }

    override fun createBinding(): VmActivityVideoCropBinding =
        VmActivityVideoCropBinding.inflate(layoutInflater)


    /**
     * An empty repository closes the activity, except when the intent is in edit-clip mode.
     */
    override fun checkMediaData(bundle: Bundle?) {
        if (MediaDataRepository.dataOperate.isEmpty()) {
            if (intent?.getBooleanExtra("edit_clip_crop", false) != true) {
                finish()
                return
            }
        }
        super.checkMediaData(bundle)
    }

    /**
     * After state restore, the item at edit_clip_index, which defaults to 0, is cloned again and
     * the preview, placeholder bitmap and seek bar duration are rebuilt.
     */
    override fun onRestoreData(bundle: Bundle?) {
        super.onRestoreData(bundle)
        if (MediaDataRepository.dataOperate.isEmpty()) {
            finish()
            return
        }
        val index = intent.getIntExtra("edit_clip_index", 0)
        // A clone lets cropTexture be changed without touching the repository's own item.
        val item = (MediaDataRepository.dataOperate[index] as MediaItem).clone() as VideoMediaItem
        mediaItems = listOf(item)
        binding.videoView.setMediaData(
            mediaItems,
            MediaConfig.Builder().setRatioType(RatioType.ADAPTER).setPreviewMode(true).build()
        )
        loadCropBitmap()
        binding.seekBar.setTime(binding.videoView.getTotalTime())//设置当前的视频总长度
    }

    /**
     * Binds the player to the lifecycle and decides the mode. Edit-clip mode previews a clone of
     * one item with edit mode on. The other mode previews the repository's list as given.
     */
    override fun handleIntent(intent: Intent?) {
        binding.videoView.bindLifecycle(lifecycle)
        isEditClip = intent?.getBooleanExtra("edit_clip_crop", false) ?: false
        val b = MediaConfig.Builder().setRatioType(RatioType.ADAPTER).setPreviewMode(true)
        if (isEditClip) {
            val index = intent!!.getIntExtra("edit_clip_index", 0)
            // In edit-clip mode with an empty repository, mediaItems stays null and initView skips
            // loadCropBitmap.
            if (MediaDataRepository.dataOperate.isNotEmpty()) {
                val item = (MediaDataRepository.dataOperate[index] as MediaItem).clone() as VideoMediaItem
                mediaItems = listOf(item)
            }
            b.setEditMode(true)
        } else {
            mediaItems = MediaDataRepository.dataOperate
        }
        binding.videoView.setMediaData(
            mediaItems,
            b.build()
        )
        // MediaEditManager follows this lifecycle, and its task events go to a MediaTaskListener
        // for this activity.
        MediaEditManager.getInstance().bindLifecycle(
            lifecycle, application
        )
        MediaEditManager.getInstance().setTaskListener(MediaTaskListener(this))
    }

    override fun onPreCreate(bundle: Bundle?): Boolean {
        // VIEW and SEND intents load their media into the repository first, so the check below
        // sees it; a shared item that resolves to nothing is reported.
        if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND) {
            runBlocking { MediaDataRepository.openByEtraMedia(this@CropVideoActivity, intent) }
            if (MediaDataRepository.dataOperate.isEmpty()) ToastUtils.show(this, getString(R.string.file_not_exist))
        }
        // Returning true stops creation when there is no media or the item to crop (the edited
        // clip, else the first) is not a video, because every later step casts it to VideoMediaItem.
        if (StringUtils.isEmptyCollection(MediaDataRepository.dataOperate) || MediaDataRepository.dataOperate[intent.getIntExtra("edit_clip_index", 0)] !is VideoMediaItem) {
            finish()
            return true
        }
        return super.onPreCreate(bundle)
    }

    /**
     * Wires all click and crop listeners and loads the placeholder bitmap if items are already
     * set. It fills the 27 ratio buttons with icon and label and selects the free ratio. It then
     * shows the OK button style for the mode and connects the seek bar to the player in both
     * directions.
     */
    override fun initView(view: View, bundle: Bundle?) {
        fromStickerGallery = intent.getBooleanExtra("stickegallery", false)
        binding.cancelBtn.setOnClickListener(this)
        binding.okBtn.setOnClickListener(this)
        binding.layoutCropSize.setOnClickListener(this)
        binding.ivRatioSwitch.setOnClickListener(this)
        binding.cropImageView.setOnCropImageCompleteListener(this)
        binding.cropImageView.setOnCropWindowSizeChangeListener(this)
        binding.tvOk.setOnClickListener(this)
        // The placeholder is loaded only when handleIntent produced at least one item.
        if (mediaItems != null && mediaItems!!.isNotEmpty()) {
            loadCropBitmap()
        }

        val ratio0 = findViewById<LinearLayout>(R.id.btn_ratio_0)
        bindRatioButton(ratio0, R.drawable.vector_ratio_free, R.string.ratio_free)
        val ratio1 = findViewById<LinearLayout>(R.id.btn_ratio_1)
        bindRatioButtonLabel(ratio1, R.drawable.vector_ratio_ig_1_1, "IG 1:1")
        val ratio2 = findViewById<LinearLayout>(R.id.btn_ratio_2)
        bindRatioButtonLabel(ratio2, R.drawable.vector_ratio_ig_4_5, "IG 4:5")
        val ratio3 = findViewById<LinearLayout>(R.id.btn_ratio_3)
        bindRatioButtonLabel(ratio3, R.drawable.vector_ratio_16_9, "16:9")
        val ratio4 = findViewById<LinearLayout>(R.id.btn_ratio_4)
        bindRatioButtonLabel(ratio4, R.drawable.vector_ratio_9_16, "9:16")
        val ratio5 = findViewById<LinearLayout>(R.id.btn_ratio_5)
        bindRatioButtonLabel(ratio5, R.drawable.vector_ratio_3_4, "3:4")
        val ratio6 = findViewById<LinearLayout>(R.id.btn_ratio_6)
        bindRatioButtonLabel(ratio6, R.drawable.vector_ratio_4_3, "4:3")
        val ratio7 = findViewById<LinearLayout>(R.id.btn_ratio_7)
        bindRatioButtonLabel(ratio7, R.drawable.vector_ratio_2_3, "2:3")
        val ratio8 = findViewById<LinearLayout>(R.id.btn_ratio_8)
        bindRatioButtonLabel(ratio8, R.drawable.vector_ratio_3_2, "3:2")
        val ratio9 = findViewById<LinearLayout>(R.id.btn_ratio_9)
        bindRatioButtonLabel(ratio9, R.drawable.vector_ratio_post_r, "Post")
        val ratio10 = findViewById<LinearLayout>(R.id.btn_ratio_10)
        bindRatioButtonLabel(ratio10, R.drawable.vector_ratio_1_2, "1:2")
        val ratio11 = findViewById<LinearLayout>(R.id.btn_ratio_11)
        bindRatioButtonLabel(ratio11, R.drawable.vector_ratio_igs_story, "Ins Story")
        val ratio12 = findViewById<LinearLayout>(R.id.btn_ratio_12)
        bindRatioButtonLabel(ratio12, R.drawable.vector_ratio_5_4, "5:4")
        val ratio13 = findViewById<LinearLayout>(R.id.btn_ratio_13)
        bindRatioButtonLabel(ratio13, R.drawable.vector_ratio_post_f, "Post")
        val ratio14 = findViewById<LinearLayout>(R.id.btn_ratio_14)
        bindRatioButtonLabel(ratio14, R.drawable.vector_ratio_cover_f, "Cover")
        val ratio15 = findViewById<LinearLayout>(R.id.btn_ratio_15)
        bindRatioButtonLabel(ratio15, R.drawable.vector_ratio_post_p, "Post")
        val ratio16 = findViewById<LinearLayout>(R.id.btn_ratio_16)
        bindRatioButtonLabel(ratio16, R.drawable.vector_ratio_a_4, "A4")
        val ratio17 = findViewById<LinearLayout>(R.id.btn_ratio_17)
        bindRatioButtonLabel(ratio17, R.drawable.vector_ratio_a_5, "A5")
        val ratio18 = findViewById<LinearLayout>(R.id.btn_ratio_18)
        bindRatioButton(ratio18, R.drawable.vector_ratio_screen, R.string.ratio_screen)
        val ratio19 = findViewById<LinearLayout>(R.id.btn_ratio_19)
        bindRatioButtonLabel(ratio19, R.drawable.vector_ratio_cover_v, "Cover")
        val ratio20 = findViewById<LinearLayout>(R.id.btn_ratio_20)
        bindRatioButtonLabel(ratio20, R.drawable.vector_ratio_movie, "Movie")
        val ratio21 = findViewById<LinearLayout>(R.id.btn_ratio_21)
        bindRatioButtonLabel(ratio21, R.drawable.vector_ratio_header_r, "Header")
        val ratio22 = findViewById<LinearLayout>(R.id.btn_ratio_22)
        bindRatioButtonLabel(ratio22, R.drawable.vector_ratio_5_4, "5:4")
        val ratio23 = findViewById<LinearLayout>(R.id.btn_ratio_23)
        bindRatioButtonLabel(ratio23, R.drawable.vector_ratio_21_9, "21:9")
        val ratio24 = findViewById<LinearLayout>(R.id.btn_ratio_24)
        bindRatioButtonLabel(ratio24, R.drawable.vector_ratio_5_8_inch, "5.8\"")
        val ratio25 = findViewById<LinearLayout>(R.id.btn_ratio_25)
        bindRatioButtonLabel(ratio25, R.drawable.vector_ratio_2_35, "2.35:1")
        val ratio26 = findViewById<LinearLayout>(R.id.btn_ratio_26)
        bindRatioButtonLabel(ratio26, R.drawable.vector_ratio_1_85, "1.85:1")

        // The free ratio starts selected, and applyRatio depends on this being non-null.
        selectedRatioLayout = ratio0
        setRatioSelected(selectedRatioLayout!!, true)
        findViewById<View>(R.id.cancel_btn).setOnClickListener(this)
        binding.okBtn.setOnClickListener(this)
        // Edit-clip mode hides the text OK button; the normal mode hides the icon OK button.
        if (isEditClip) {
            binding.okTvBtn.gone()
        } else {
            binding.okIconBtn.gone()
        }
        binding.seekBar.setTime(binding.videoView.getTotalTime())//设置当前的视频总长度
        binding.seekBar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onStartTrackingTouch() {
                // Records whether playback was running at the start of a drag, so that the end of
                // the drag can resume it.
                wasPlaying = binding.videoView.isPlaying()
            }

            override fun onStopTrackingTouch(time: Long) {
                LogUtils.debug(logTag, "onStopTrackingTouch1:$time")
                binding.videoView.seekTo(time.toInt())
                // Playback resumes after the seek only if it was running and the drag did not end
                // at the total time.
                if (wasPlaying && time != binding.videoView.getTotalTime()) {
                    LogUtils.debug(logTag, "onStopTrackingTouch2:$time")
                    binding.videoView.play()
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_pause)
                }
            }

            override fun onProgress(currentTime: Long) {
                LogUtils.debug(logTag, "onProgress:$currentTime")
                // While dragging, previewSeek shows the frame without a full seek.
                binding.videoView.previewSeek(currentTime.toInt())
            }
        })

        binding.videoView.setMediaPreviewCallback(object : VideoGLTextureView.MediaPreviewCallback {
            override fun progress(currentTime: Int) {
                runOnUiThread {
                    // Player progress moves the seek bar, posted to the UI thread.
                    binding.seekBar.setCurrentTime(currentTime)
                }
            }

            override fun onFinish() {
                runOnUiThread {
                    // At the end of playback, the play icon is restored and the player reset.
                    binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
                    binding.videoView.resetPlay()
                }
            }

            override fun onPlayerSizeChanged(playerWidth: Int, playerHeight: Int) {
                runOnUiThread {
                    // The crop view is kept at the player's size; tv_ok's fraction math depends on
                    // this match.
                    val layoutParams: ViewGroup.LayoutParams = binding.cropImageView.layoutParams
                    layoutParams.width = playerWidth
                    layoutParams.height = playerHeight
                    binding.cropImageView.layoutParams = layoutParams
                }
            }
        })

        binding.previewPlay.setOnClickListener(this)
    }

    /**
     * Same as bindRatioButtonLabel, except that the label comes from a string resource.
     */
    private fun bindRatioButton(layout: LinearLayout, @DrawableRes iconRes: Int, @StringRes nameRes: Int) {
        val icon = layout.findViewById<AppCompatImageView>(R.id.btn_icon)
        icon.setImageResource(iconRes)
        val name = layout.findViewById<TextView>(R.id.btn_name)
        name.setText(nameRes)
        layout.setOnClickListener(this)
    }

    private fun bindRatioButtonLabel(layout: LinearLayout, @DrawableRes iconRes: Int, name: String) {
        val icon = layout.findViewById<AppCompatImageView>(R.id.btn_icon)
        icon.setImageResource(iconRes)
        val nameView = layout.findViewById<TextView>(R.id.btn_name)
        nameView.text = name
        layout.setOnClickListener(this)
    }


    override fun onResume() {
        super.onResume()
        LogUtil.log("CropActivity", "resume_time:${System.currentTimeMillis() - startTime}")
    }

    override fun onPause() {
        super.onPause()
        // Pausing here keeps playback from running while the activity is not in front, and the
        // icon returns to play.
        binding.videoView.pause()
        wasPlaying = binding.videoView.isPlaying()//当前是否是播放状态
        binding.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
    }

    override fun onBackPressed() {
        // While the export popup is showing, back opens its "stop export?" confirmation and goes no
        // further.
        exportPop?.let {
            if (it.isShowing) {
                it.show()
                return
            }
        }

        // When the media came from an external open, back clears the repository and returns to
        // MainActivity with CLEAR_TOP instead of the previous screen.
        if (MediaDataRepository.openEtra) {
            MediaDataRepository.openEtra = false
            MediaDataRepository.clearData()
            val main = Intent(this@CropVideoActivity, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(main)
            finish()
            return
        }
        binding.videoView.pause()
        // Only the normal mode releases the repository on back; edit-clip mode leaves it to the
        // screen that opened this one.
        if (!isEditClip) {
            MediaDataRepository.onDestroyCurrentThread()
        }
        super.onBackPressed()
    }

    /**
     * Read and cleared by the export's onFail; set by the popup's cancel action.
     */
    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached only if the binding was ever created, since creation can stop
        // early in onPreCreate.
        if (isBindingInitialized()) {
            binding.cropImageView.setOnCropImageCompleteListener(null)
        }
        // A dialog that is still showing is dismissed, so it is not left attached to the destroyed
        // activity.
        if (cropSizeDialog != null && cropSizeDialog!!.isShowing) cropSizeDialog!!.dismiss()
    }
}
