/*
 * Lets the user place image, GIF and PAG stickers over a video preview and give each sticker a
 * start and end time on a timeline. loadData pulls the media, doodle and audio lists from
 * MediaDataRepository and a MediaConfig into the preview. The first mediaPreviewLayout callback
 * then installs the sticker controls and the timeline thumbnails and listeners. Sticker i in
 * mStickerList is paired by index with rect i on playPreviewView, and saveDoodles turns each
 * rect's start and end into that sticker's DurationInterval. New stickers arrive as StickerEvents
 * that are decoded in a coroutine and passed to addSticker, and the cut-time popup edits the
 * selected rect's times as mm:ss.S text. The edited flag marks unsaved changes, and while it is
 * set, back navigation shows a save/discard dialog.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.Subscribe
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.ProgressHelper
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.mediacodec.MediaCodecUtils
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.module.playControl.GifDecoder
import com.prisario.mediasdk.module.playControl.PagFrameLoader
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditStickerBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SoftKeyboardHelper
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.FileNameUtils2
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.utils.AppConfigHolder
import com.prisario.videoeditor.utils.ScreenUtil
import com.prisario.videoeditor.view.ExportPopupView
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import com.prisario.videoeditor.view.sticker.DrawableSticker
import com.prisario.videoeditor.view.sticker.Sticker
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.ControlIconSticker
import com.prisario.videoeditor.view.sticker.FlipIconListener
import com.prisario.videoeditor.view.sticker.StickerDataBinder
import com.prisario.videoeditor.view.sticker.DefaultStickerTouchListener
import com.prisario.videoeditor.view.sticker.DeleteIconListener
import com.prisario.videoeditor.viewmodel.StickerViewModel
import resource.ResourcePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import toast.ToastUtils
import java.util.Locale
import video.maker.photo.music.slideshow.R

/**
 * The preview callbacks (progress, onFinish, onPlaybackPosition, mediaPreviewLayout) and the
 * size-change callback (onLayoutChange) are implemented here. View clicks are routed through
 * onClick by view id, and isReady and onBackPressedAction answer back presses.
 */
class EditStickerFragment : ViewBindingFragment<FragmentEditStickerBinding>(), MediaPreviewView.Callback,
    View.OnClickListener, StickerView.OnSizeChangedListener, BackPressHandler {


    /**
     * Created on first use in showStickerDialog and reused afterwards; getMStickerDialogFragment
     * exposes it.
     */
    private var mStickerDialogFragment: MyStickerDialogFragment? = null


    /**
     * Inflated once in showCutTimePopup and reused for every popup; bindTimeEdits looks up its
     * fields again each time it is shown.
     */
    private var cutTimeView: View? = null
    /**
     * The min/sec/ms boxes hold the selected rect's start time; the bottom* boxes below hold its
     * end time.
     */
    private var minEdit: EditText? = null
    private var secEdit: EditText? = null
    private var msEdit: EditText? = null
    private var bottomMinEdit: EditText? = null
    private var bottomSecEdit: EditText? = null
    private var bottomMsEdit: EditText? = null


    /**
     * Set once the picker has been opened for selectedGroup, so ensureGroupShown opens it at most
     * once.
     */
    private var isHasShow = false




    /**
     * Tapping these copies the current playhead into the start or end boxes, after checkTimeRange
     * accepts it.
     */
    private var startImageToPlayTime: AppCompatImageView? = null
    private var endImageToPausedTime: AppCompatImageView? = null
    /**
     * Milliseconds parsed from the boxes by checkTimeRange; the rl_ok click writes them to the
     * rect at currentPosition.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     *
    记录暂停时 播放进度
    用来对比更改的时间
    如果时间点和之前还是一样,不允许操作
     */
    private var pausedTime: Long = 0


    /**
     * True while the timeline has a rect selected; onPlaybackPosition then shows the time-line
     * button.
     */
    private var isSelectedSticker = false

    /**
     * Set by onStickerEdited after a deletion; the next applyStickerVisibility call uses it to
     * make the last sticker current, then clears it.
     */
    private var isHasDeleteSticker = false
    /**
     * The cut-time popup; a confirmed rl_ok click dismisses it.
     */
    private var mPopupWindow: ExportPopupView? = null

    /**
     * Recomputed as half the new width and height in onLayoutChange.
     */
    private var centerX = 0f
    private var centerY = 0f

    /**
     * Only obtained when the host is an EditorActivity; saving emits doodleRefresh on it.
     */
    var editorViewModel: EditorViewModel? = null

    /**
     * Static entry points used by the thumbnail listeners, which hold the fragment and pass it in.
     */
    companion object {
        /** A timeline frame (EditStickerFrameListener). */
        @JvmStatic
        fun updateThumbnail(fragment: EditStickerFragment, second: Int, bitmap: Bitmap?) {
            // Goes through lifecycleScope, so an update still pending when the fragment is
            // destroyed is cancelled.
            fragment.launchThumbnailTask(second, bitmap)
        }

        /**
         * A cover picture for the timeline (EditStickerCaptureListener). The first one, for
         * second 0, runs CoverFrameCoroutine, which also puts the project's kept stickers back.
         */
        @JvmStatic
        fun updateThumbnail2(fragment: EditStickerFragment, second: Int, bitmap: Bitmap?) {
            // Only the cover for second 0 with a non-null bitmap goes through CoverFrameCoroutine;
            // every other cover is applied directly on the UI thread.
            if (second == 0 && bitmap != null) {
                fragment.lifecycleScope.launch(Dispatchers.Main) { CoverFrameCoroutine(second, fragment, bitmap).execute() }
            } else {
                fragment.runThumbnailOnUi(second, bitmap)
            }
        }
    }

    /**
     * Fills the preview from the repository, then settles the MediaConfig: saved state wins, then
     * the arguments, and otherwise a new config is built from preferences. In that last case the
     * fade flag comes from "tag_music_fade" (default true), and the ratio comes from
     * "edit_ratio_select" plus the project id, falling back to ResourcePaths.defaultRatio.key.
     */
    private fun loadData(args: Bundle?, savedInstanceState: Bundle?) {
        mutableListOf = MediaDataRepository.getInstance().dataOperateCopy
        doodleMedias = MediaDataRepository.getInstance().doodleSticker
        // Cleared before refilling, so repeated calls from reloadData don't duplicate entries; the
        // character doodles go in ahead of the type doodles.
        mDoodleStickerList.clear()
        mDoodleStickerList.addAll(MediaDataRepository.getInstance().doodleCharacter)
        mDoodleStickerList.addAll(MediaDataRepository.getInstance().doodleTypeList)

        audioItems = MediaDataRepository.getInstance().audioList

        // A config in savedInstanceState takes precedence over the one passed in the arguments.
        var restored: MediaConfig? = null
        if (savedInstanceState != null) {
            restored = savedInstanceState.getParcelable("mediaConfig")
        }
        if (restored == null) {
            restored = args?.getParcelable("mediaConfig")
        }
        mediaConfig = restored
        if (mediaConfig == null) {
            val backMusic = SharedPreferencesUtil.getBoolean("tag_music_fade", true)
            val ratio = SharedPreferencesUtil.getInt("edit_ratio_select" + MediaDataRepository.getInstance().projectID, ResourcePaths.defaultRatio.key)
            mediaConfig = MediaConfig.Builder()
                .setFade(backMusic)
                .setRatio(RatioType.getRatioType(ratio))
                .build()
        }
        // The background info is copied in whether the config was restored or newly built.
        mediaConfig!!.setBackgroundInfo(MediaDataRepository.getInstance().backroundInfoCopy)
        val mutableList = mutableListOf!!
        // Starting at startPosition lets a recreated fragment resume at the playhead that
        // onSaveInstanceState stored.
        binding.stickerMediaPreview.setDataSource(mutableList, mDoodleStickerList, mediaConfig!!, mediaConfig!!.startPosition)
        binding.stickerMediaPreview.setWidgetDataSource(MediaDataRepository.getInstance().widgetMimaps)
        binding.stickerMediaPreview.setAudioSource(audioItems, emptyList())
    }


    /**
     * Kept as a single list instance that is handed to the preview's setDataSource and refilled in
     * place.
     */
    private  val mDoodleStickerList = ArrayList<DoodleItem>()
    /**
     * Guards the one-time sticker and timeline setup in mediaPreviewLayout.
     */
    private  var mTouchEnabled = false
    private  var audioItems: MutableList<AudioMediaItem>? = null
    /**
     * The media items from dataOperateCopy; addSticker uses the current item to size the first
     * rect.
     */
    private  var mutableListOf: MutableList<MediaItem>? = null
    private var mediaConfig: MediaConfig? = null
    /**
     * The repository's doodleSticker list; loadStickersFromDoodles reads it and saveDoodles clears
     * it.
     */
    private  var doodleMedias: MutableList<DoodleItem>? = null
    /**
     * Points at stickerView.stickers after each load or add; index i must line up with rect i on
     * playPreviewView.
     */
    private var mStickerList: MutableList<Sticker>? = null
    /**
     * Unsaved-change flag, set by any drag, zoom, flip, delete, rect change or accepted time edit.
     */
    var edited = false
    /**
     * Restored from "group" in saved state; when non-null, the picker preselects it and back
     * navigation reopens EditorActivity.
     */
    private var selectedGroup: String? = null

    /**
     * Fills the three end boxes from the formatted time: a text such as "01:23.4" is split on ":"
     * and then on "." into "01", "23" and "4".
     */
    private fun showEndTime(duration: Long) {
        val time = TimeFormatUtils.format(duration, "mm:ss.S") //用来获取结束时间的分 秒 毫秒
        FileNameUtils2.split(time, ":")?.let { timeArray ->
            bottomMinEdit?.setText(timeArray[0])
            FileNameUtils2.split(timeArray[1], "\\.")?.let { secondArray ->
                bottomSecEdit?.setText(secondArray[0])
                bottomMsEdit?.setText(secondArray[1])
            }
        }


    }

    /**
     * Called every time the popup opens, so the boxes always show the rect that is currently
     * selected and this fragment stays their click listener.
     */
    private fun bindTimeEdits(view: View) {
        minEdit = view.findViewById(R.id.min_edit)
        secEdit = view.findViewById(R.id.sec_edit)
        msEdit = view.findViewById(R.id.edit_ms)
        bottomMinEdit = view.findViewById(R.id.bottom_min_edit)
        bottomSecEdit = view.findViewById(R.id.bottom_sec_edit)
        bottomMsEdit = view.findViewById(R.id.bottom_edit_ms)
        val rlOk = view.findViewById<TextView>(R.id.rl_ok)
        startImageToPlayTime = view.findViewById(R.id.start_image_to_pasue_time)
        endImageToPausedTime = view.findViewById(R.id.end_image_to_pasue_time)

        rlOk.setOnClickListener(this)
        startImageToPlayTime?.setOnClickListener(this)
        endImageToPausedTime?.setOnClickListener(this)

        // currentPosition is the rect index recorded by the scroll-to-rect listener.
        showStartTime(binding.playPreviewView.getRectStartTime(currentPosition))
        showEndTime(binding.playPreviewView.getRectEndTime(currentPosition))
    }

    /**
     * Unlike the discard path, this does not dismiss the dialog here; the dialog is handed to
     * ShowSaveDialogCoroutine.
     */
    private fun onSaveClick(dialog: AlertDialog, view: View) {
        lifecycleScope.launch(Dispatchers.Main) {
            ShowSaveDialogCoroutine(this@EditStickerFragment, dialog).execute()
        }
    }

    /**
     * Dismisses first, then runs OptionsBackCoroutine to leave without saving.
     */
    private fun onDiscardClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        lifecycleScope.launch(Dispatchers.Main) {
            OptionsBackCoroutine(this@EditStickerFragment).execute()
        }
    }


    /**
     * Negative durations are shown as 0. minEdit is force-unwrapped, so bindTimeEdits must have
     * run first.
     */
    private fun showStartTime(duration: Long) {
        TimeFormatUtils.format(if (duration < 0) 0 else duration, "mm:ss.S").let { timeStr ->
            FileNameUtils2.split(timeStr, ":")?.let { timeArray ->
                minEdit!!.setText(timeArray[0])
                FileNameUtils2.split(timeArray[1], "\\.")?.let { secondArray ->
                    secEdit?.setText(secondArray[0])
                    msEdit?.setText(secondArray[1])
                }
            }
        }
    }

    /**
     * An empty box reads as "0", so the assembled text stays parseable: empty ms with 01 and 05
     * gives "01:05.0".
     */
    private fun readTimeText(editText: TextView?): String {
        val timeStr = editText!!.text.toString()
        return if (StringUtils.isEmpty(timeStr)) "0" else (timeStr)
    }

    /**
     * Builds the delete, control and flip icons with a radius of 15 and their touch listeners,
     * then configures the sticker view. Drag, zoom, flip and delete mark the fragment edited. A
     * click on a visible sticker selects the rect with the same index, pauses playback and shows
     * the play button. A touch-down only selects the rect.
     */
    private fun setupStickerView() {
        val deleteIcon = ControlIconSticker(ContextCompat.getDrawable(requireContext(), R.drawable.ic_ctl_delete), 0)
            .apply {
                setRadius(15f)
                setTouchListener(DeleteIconListener())
            }
        val controlIcon = ControlIconSticker(ContextCompat.getDrawable(requireContext(), R.drawable.vector_control), 3)
            .apply {
                setRadius(15f)
                setTouchListener(DefaultStickerTouchListener())
            }
        val flipIcon = ControlIconSticker(ContextCompat.getDrawable(requireContext(), R.drawable.vector_vm_flip), 2)
            .apply {
                setRadius(15f)
                setTouchListener(FlipIconListener())
            }
        val icons = listOf(controlIcon, flipIcon, deleteIcon)
        binding.stickerView.apply {
            setIcons(icons)
            setBackgroundColor(Color.TRANSPARENT)
            setLocked(false)
            setConstrained(true)
            setOnStickerOperationListener(object : StickerView.StickerListener {
                override fun onStickerDragFinished(sticker: Sticker) {
                    edited = true
                }

                override fun onStickerZoomFinished(sticker: Sticker) {
                    edited = true
                }

                override fun onStickerClicked(sticker: Sticker) {
                    // Clicks on a hidden sticker are ignored, so they neither select its rect nor
                    // pause playback.
                    if (sticker.getHide()) {
                        return
                    }
                    binding.stickerView.setDrawBorder(true)
                    // The sticker's position in mStickerList is used as the rect index on the
                    // timeline.
                    val index = mStickerList!!.indexOf(sticker)
                    binding.playPreviewView.selectRect(index, true)
                    binding.stickerMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }

                override fun onStickerAdded(sticker: Sticker) {

                }

                override fun onStickerDeleted(sticker: Sticker) {
                    // A deletion removes the matching rect through onStickerEdited.
                    onStickerEdited(sticker)
                }

                override fun onStickerDoubleTapped(sticker: Sticker) {

                }

                override fun onStickerFlipped(sticker: Sticker) {
                    edited = true
                }

                override fun onStickerMoved(sticker: Sticker) {

                }

                override fun onStickerTouchedDown(sticker: Sticker) {
                    val index = mStickerList!!.indexOf(sticker)
                    binding.playPreviewView.selectRect(index, true)
                }
            })
            setUsePadding(true)
        }
    }
    /**
     * Loads the cover and frame thumbnails through progressHelper into the listener objects, which
     * call back into the companion functions. It then wires the timeline: touching pauses,
     * onSeeking calls previewSeekTo, onSeekTo calls seekTo, and rect range or move changes mark
     * the fragment edited.
     */
    private fun setupPreviewListeners(isReload: Boolean = false) {
        val captureListener = EditStickerCaptureListener(this)
        val frameListener = EditStickerFrameListener(this)
        progressHelper.loadCovers(mutableListOf, binding.stickerMediaPreview.currentMediaItem, binding.stickerMediaPreview.totalTime) { second, bitmap ->
            captureListener.onThumbnail(second, bitmap)
        }
        progressHelper.loadFrames(mutableListOf, binding.stickerMediaPreview.totalTime) { second, bitmap ->
            frameListener.onThumbnail(second, bitmap)
        }
        binding.playPreviewView.setOnSeekToProgressListener(object : MyPlayPreviewView.OnSeekToProgressListener {
            override fun onTouchStart() {
                binding.stickerMediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
                binding.stickerView.setDrawBorder(true)
            }

            override fun onSeekTo(duration: Long) {
                binding.stickerMediaPreview.seekTo(duration.toInt())
            }

            override fun onSeeking(duration: Long) {
                binding.stickerMediaPreview.previewSeekTo(duration.toInt())
            }

            override fun onRectRangeChanged(type: Int, startTime: Long, endDuration: Long) {
                edited = true
            }

            override fun onRectMoved(type: Int, duration: Long) {
                edited = true
            }
        })
        // On every rect scroll, sticker visibility is refreshed first. A selection stores the
        // index and shows the time-line button only while playback is paused; deselecting resets
        // the index to -1 and hides the button.
        binding.playPreviewView.setScrollToRecListener { selected, position ->
            applyStickerVisibility()
            isSelectedSticker = selected
            if (selected) {
                currentPosition = position
                if (binding.stickerMediaPreview.isPlaying()) {
                    binding.stickerTimeLine.visibility = View.INVISIBLE
                } else {
                    binding.stickerTimeLine.visibility = View.VISIBLE
                }
            } else {
                currentPosition = -1
                binding.stickerTimeLine.visibility = View.INVISIBLE
            }
        }
        binding.playPreviewView.setAddRecInfoListener { _, _, _ ->

        }
        // Cached for checkTimeRange, which rejects end times past it.
        totalTime = binding.stickerMediaPreview.totalTime.toLong()
    }

    /**
     * Applies the timeline's showInteger and hideInteger index lists to the stickers. For example,
     * shown [0, 2], hidden [1] and current rect 2 make sticker 2 current, unhide stickers 0 and 2,
     * and hide sticker 1. The current sticker is only changed when its index is in the shown list.
     */
    private fun applyStickerVisibility() {
        val shownList = binding.playPreviewView.showInteger
        val hiddenList = binding.playPreviewView.hideInteger
        var currentRecPosition = binding.playPreviewView.currentRectPosition
        if (isHasDeleteSticker) {
            // After a deletion, the last remaining sticker's index replaces the timeline's current
            // position.
            currentRecPosition = mStickerList!!.size - 1
            isHasDeleteSticker = false
        }
        if (shownList.isNotEmpty()) {
            for (i in 0 until mStickerList!!.size) {
                if (shownList.contains(i)) {
                    if (shownList.contains(currentRecPosition)) {
                        binding.stickerView.setCurrentSticker(mStickerList!![currentRecPosition])
                    }
                    mStickerList!![i].setHide(false)
                    binding.stickerView.invalidateStickers()
                }
            }
        }
        if (hiddenList.isNotEmpty()) {
            for (i in 0 until mStickerList!!.size) {
                if (hiddenList.contains(i)) {
                    mStickerList!![i].setHide(true)
                    binding.stickerView.invalidateStickers()
                }
            }
        }
    }

    private var totalTime: Long = 0
    /**
     * Released in onDestroy.
     */
    private val progressHelper = ProgressHelper()

    /**
     * -1 means no rect is selected.
     */
    private var currentPosition = -1

    /**
     * Runs on Main and then still posts through runOnUiThread; Activity.runOnUiThread runs the
     * action at once when it is already on the UI thread.
     */
    private fun launchThumbnailTask(second:Int,   bitmap: Bitmap?) {
        lifecycleScope.launch( Dispatchers.Main) {
            runThumbnailOnUi(second, bitmap)
        }
    }

    private fun runThumbnailOnUi(second:Int,   bitmap: Bitmap?) {
        baseActivity.runOnUiThread {
            applyThumbnail(second,   bitmap)
        }
    }

    /**
     * The total time is set again with every frame, so the timeline length follows the preview's
     * current total.
     */
    private fun applyThumbnail(second:Int,   bitmap: Bitmap?) {
        binding.playPreviewView.setFrameBitmap(second, bitmap)
        binding.playPreviewView.setTotalTime(binding.stickerMediaPreview.totalTime)
        LogUtils.debug("second","second==$second")
    }

    /**
     * Back goes through the activity, which routes it to this fragment's back handling.
     */
    private fun onBackClick(view: View) {
        baseActivity.onBackPressed()
    }

    private fun onDataLoaded() {

    }

    /**
     * Confirm work happens in OnBindViewCoroutine, launched on Main.
     */
    private fun onConfirmClick( view: View) {
        lifecycleScope.launch( Dispatchers.Main) {
            OnBindViewCoroutine(this@EditStickerFragment).execute()
        }
    }

    /**
     * The timeline follows playback only while playing, so a position the user scrolled to while
     * paused is not overwritten.
     */
    private fun onProgressUpdate(progress: Int) {
        if (binding.stickerMediaPreview.isPlaying()) {
            binding.playPreviewView.scrollToProgress(progress)
        }
    }

    /**
     * Runs for deletions: it marks the fragment edited, flags the next visibility pass, and
     * removes the rect at the sticker's index.
     */
    private fun onStickerEdited(sticker: Sticker) {
        edited = true
        isHasDeleteSticker = true
        binding.playPreviewView.removeRect(mStickerList!!.indexOf(sticker))
        if (doodleMedias != null) {
            doodleMedias!!.isEmpty()
        }

    }
    /**
     * Unhides only selectIndex and hides every other sticker; after saveDoodles' loop, only the
     * last sticker is left visible.
     */
    fun selectOnlySticker(selectIndex: Int) {
        for (i in 0 until mStickerList!!.size) {
            if (i == selectIndex) {
                mStickerList!![i].setHide(false)
            } else {
                mStickerList!![i].setHide(true)
            }
        }
    }

    /**
     * Replaces the repository's PAG and PICTURE doodles (other types stay) with one DoodleItem per
     * sticker. The type is PAG when the path ends in ".pag" and PICTURE otherwise, and the
     * interval comes from rect i; a rect from 1000 to 4000 ms becomes DurationInterval(1000,
     * 4000). Each sticker is cast to DrawableSticker, so all of them must be one.
     */
    fun saveDoodles() {

        MediaDataRepository.getInstance().doodleList?.removeAll { isPagOrPicture(it) }
        doodleMedias?.clear()
        for (i in 0 until mStickerList!!.size) {
            val drawableSticker: DrawableSticker = mStickerList!![i] as DrawableSticker
            val doodleItem = if (drawableSticker.getPath().endsWith(".pag"))
                DoodleItem(WaterMarkType.PAG)
            else
                DoodleItem(WaterMarkType.PICTURE)

            selectOnlySticker(i)
            if (drawableSticker.isGif()) {
                doodleItem.setGif(true)
            }

            doodleItem.setResourceId(drawableSticker.getDrawableId())
            doodleItem.setPath(drawableSticker.getPath())
            doodleItem.setDurationInterval(DurationInterval(binding.playPreviewView.getRectStartTime(i).toInt(), binding.playPreviewView.getRectEndTime(i).toInt()))
            MediaDataRepository.getInstance().addDoodleItem(doodleItem)

            val sticker: Sticker = mStickerList!![i]
            // The item is already in the repository when StickerDataBinder.bind and preTreament
            // run on it, so what they set on it is part of the saved item.
            StickerDataBinder.bind(sticker, doodleItem, binding.stickerView)
            doodleItem.preTreament()

        }
        onDataLoaded()
    }

    private fun isPagOrPicture(it: DoodleItem) =
        it.waterMarkType == WaterMarkType.PAG || it.waterMarkType == WaterMarkType.PICTURE



    private fun updateDurations() {
        val stickers = mStickerList ?: emptyList()
        for (i in stickers.indices) {
            var doodleItem: DoodleItem

            val drawableSticker: DrawableSticker = mStickerList!![i] as DrawableSticker
            if (drawableSticker.getPath().endsWith(".pag")) { // .pag 的sticker
                doodleItem = DoodleItem(WaterMarkType.PAG)

            } else {
                doodleItem = DoodleItem(WaterMarkType.PICTURE)
            }
            if (drawableSticker.isGif()) {
                doodleItem.setGif(true)
            }
            doodleItem.setResourceId(drawableSticker.getDrawableId())
            doodleItem.setPath(drawableSticker.getPath())

            doodleItem.setDurationInterval(DurationInterval(binding.playPreviewView.getRectStartTime(i).toInt(), binding.playPreviewView.getRectEndTime(i).toInt()))

        }
    }

    /**
     * Rebuilds stickers and rects from doodleMedias. GIF doodles become frame lists: from the PAG
     * file for ".pag" paths, from the file when the resource id is 0 or -1, and otherwise from the
     * raw resource. Other doodles use the drawable resource, or a bitmap decoded within
     * ResourcePaths' max size, with a 1x1 placeholder when decoding returns null. mStickerList is
     * refreshed at the end.
     */
    internal fun loadStickersFromDoodles() {
        doodleMedias?.let { merged ->
            for (doodleItem in merged) {
                val path = doodleItem.getPath()
                val resourceId = doodleItem.getResourceId()

                var drawableSticker: DrawableSticker
                if (doodleItem.getGif()) {
                    val list: List<Bitmap>?
                    if (path!!.endsWith(".pag")) {
                        val pagFile = PAGFile.Load(path)
                        list = PagFrameLoader.load(pagFile)
                    } else {
                        if (resourceId == 0 || resourceId == -1) {
                            list = GifDecoder.decodeFile(requireContext(), path)!!.frames()
                        } else {
                            list = GifDecoder.decodeRawResource(requireContext(), resourceId).frames()

                        }
                    }
                    drawableSticker = DrawableSticker(list)
                    drawableSticker.setGif(doodleItem.getGif())
                } else {
                    if (resourceId != 0) {
                        drawableSticker = DrawableSticker(resources.getDrawable(resourceId), true)
                    } else {
                        val doodleBitmap = BitmapLoader.decodeFile(path, 0, ResourcePaths.maxBitmapWidth, ResourcePaths.maxBitmapHeight)
                        if (doodleBitmap == null) {
                            drawableSticker =
                                DrawableSticker(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444))
                        } else {
                            drawableSticker = DrawableSticker(doodleBitmap)
                        }
                    }
                }



                // Bit 0 of the flip state means horizontal and bit 1 vertical; a state of 3 flips
                // both ways.
                drawableSticker.setFlippedHorizontally(doodleItem.getFlipState() and 1 == 1)
                drawableSticker.setFlippedVertically(doodleItem.getFlipState() and 2 == 2)

                drawableSticker.setPath(path)
                drawableSticker.setDrawableId(resourceId)
                // Every sticker starts hidden; applyStickerVisibility unhides the ones the
                // timeline reports as shown.
                drawableSticker.setHide(true)
                val startDuration = doodleItem.getDurationInterval().getStartDuration()
                var endDuration = doodleItem.getDurationInterval().getEndDuration()


                // With a total of 10000 ms, a doodle starting at 12000 is skipped entirely (no
                // sticker, no rect), and one spanning 8000 to 15000 is cut to end at 10000.
                if (startDuration >=  binding.stickerMediaPreview.totalTime) {
                    continue
                } else if (startDuration <  binding.stickerMediaPreview.totalTime && endDuration >  binding.stickerMediaPreview.totalTime) {
                    endDuration =  binding.stickerMediaPreview.totalTime.toInt()
                }
                val scale = doodleItem.getScale()
                val angle = doodleItem.getAngle()
                val rotateWidthHeight = doodleItem.getRotateWidthHeight()
                // Turns the stored translation into the sticker centre as a fraction of the base
                // size: tranX 300, rotated width 200 and baseW 800 give (300 + 100) / 800 = 0.5.
                var tx = (doodleItem.getTranX() + rotateWidthHeight[0] / 2f) / doodleItem.getBaseW()
                var ty = (doodleItem.getTranY() + rotateWidthHeight[1] / 2f) / doodleItem.getBaseH()
                // A fraction above 1 is run through (tx + previewWidth / 2) / previewWidth and
                // then held within 0.2..0.8; with previewWidth 1000, tx 600 gives 1.1, which
                // becomes 0.8.
                if (tx > 1f) {
                    tx = (tx + ResourcePaths.previewWidth / 2f) / ResourcePaths.previewWidth
                    if (tx > 0.8f) {
                        tx = 0.8f
                    } else if (tx < 0.2f) {
                        tx = 0.2f
                    }
                }
                if (ty > 1f) {
                    ty = (ty + ResourcePaths.previewHeight / 2f) / ResourcePaths.previewHeight
                    if (ty > 0.8f) {
                        ty = 0.8f
                    } else if (ty < 0.2f) {
                        ty = 0.2f
                    }
                }
                // Converts the fraction to a pixel offset from the preview centre: 0.5 gives 0,
                // and 0.8 with width 1000 gives 300.
                tx = (tx - 0.5f) * ResourcePaths.previewWidth
                ty = (ty - 0.5f) * ResourcePaths.previewHeight

                binding.stickerView.loadSticker(drawableSticker)
                binding.stickerView.translateSticker(drawableSticker, tx, ty)
                // The stored scale is divided by the sticker's current scale before being passed
                // on as the scale factor.
                binding.stickerView.scaleSticker(
                    drawableSticker,
                    scale / drawableSticker.getCurrentScale(),
                    scale / drawableSticker.getCurrentScale()
                )
                binding.stickerView.rotateSticker(drawableSticker, angle)
                // Rects are restored in the same order the stickers are loaded, keeping indices
                // paired; a negative start is raised to 0.
                binding.playPreviewView.restoreRect(
                    startDuration.toLong().coerceAtLeast(0L),
                    endDuration.toLong()
                )

                MediaSdkUtils.checkState()
            }
        }

        mStickerList = binding.stickerView.stickers
    }

    /**
     * Drives the preview's surface callbacks by hand with ResourcePaths' surface size; reloadData
     * queues this on the preview.
     */
    private fun setupStickerSurface() {
        binding.stickerMediaPreview.onSurfaceCreated(null, null)
        binding.stickerMediaPreview.onSurfaceChanged(null, ResourcePaths.surfaceWidth, ResourcePaths.surfaceHeight)
    }

    /**
     * Called when playback finishes: shows the play button and rewinds the timeline to 0.
     */
    private fun showStickersAfterLoad() {
        binding.previewPlay.visibility = View.VISIBLE
        binding.playPreviewView.scrollToProgress(0)
    }

    /**
     * Builds a new bottom popup each time around the reused content view, raised by the navigation
     * bar height. Background dimming is on only when MediaCodecUtils.isSupported(). The time-line
     * button stays unclickable until the popup is dismissed, so a second popup cannot open over
     * the first.
     */
    private fun showCutTimePopup() {
        if (cutTimeView == null) {
            cutTimeView = layoutInflater.inflate(R.layout.music_cut_time_simple_layout, null)
        }
        bindTimeEdits(cutTimeView!!)
        mPopupWindow = ExportPopupView.Builder(requireContext())
            .setView(cutTimeView)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBackgroundDimEnabled(MediaCodecUtils.isSupported())
            .setBackgroundDimAmount(0.5f)
            .setAnimationStyle(R.style.my_popwindow)
            .setSoftInputMode(16)
            .setOnDismissListener {
             enableStickerClick()
            }
            .create()
        mPopupWindow?.showAtLocation(binding.contentLayout, Gravity.BOTTOM, 0, -ScreenUtil.getNavBarHeight(requireContext()))
        binding.stickerTimeLine.isClickable = false

    }
    private fun enableStickerClick() {
        binding.stickerTimeLine.isClickable = true
    }

    /**
     * Delivered by the event bus, which registers this fragment in onViewReady and unregisters it
     * in onDestroy.
     */
    @Subscribe
    fun setAddStickerEvent(addStickerEvent: StickerEvent) {
        onAddStickerEvent(addStickerEvent)
    }

    /**
     * Does nothing without a selected group or once the picker has been shown for it.
     */
    fun ensureGroupShown() {
        if (selectedGroup == null || isHasShow) return
        isHasShow = true
        binding.previewPlay.visibility = View.VISIBLE
        binding.stickerView.setDrawBorder(true)
        showStickerDialog()
    }


    fun getMStickerDialogFragment(): MyStickerDialogFragment? {
        return mStickerDialogFragment
    }

    override fun createBinding(inflater: LayoutInflater): FragmentEditStickerBinding {
        return FragmentEditStickerBinding.inflate(inflater)
    }

    /**
     * Returns early if the dialog is already added, so repeated taps don't show it twice; a
     * selected group is passed in as the preselected sticker set.
     */
    private  fun showStickerDialog() {
        if (mStickerDialogFragment == null) {
            mStickerDialogFragment = MyStickerDialogFragment()
        }
        if (mStickerDialogFragment!!.isAdded) return
        if (selectedGroup != null) {
            mStickerDialogFragment!!.selectedSticker = selectedGroup!!
            isHasShow = true
        }
        mStickerDialogFragment?.show(childFragmentManager, "sticker")

    }

    /**
     * Every layout resizes the sticker view to the preview size. Only the first one sets the
     * anchor size and the sticker controls, and installs the timeline listeners when the media
     * list passes StringUtils.isNotEmpty.
     */
    override fun mediaPreviewLayout() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.stickerView.updateLayoutParams {
                width = ResourcePaths.previewWidth
                height = ResourcePaths.previewHeight
            }
            // Later layout passes stop here, after the resize.
            if (mTouchEnabled) return@launch
            binding.stickerView.setAnchorWidth(ResourcePaths.previewWidth)
            binding.stickerView.setAnchorHeight(ResourcePaths.previewHeight)
            mTouchEnabled = true

            setupStickerView()

            if (StringUtils.isNotEmpty(mutableListOf)) {
                setupPreviewListeners()
            }
        }
    }


    /**
     * Decoding happens on IO (AddStickerGalleryCoroutine): the sticker is added on Main, the
     * picker closes and the sticker is recorded in the history.
     */
    fun onAddStickerEvent(addStickerEvent: StickerEvent) {
        // The progress dialog is shown on the calling thread before the decoding work is moved to
        // IO.
        baseActivity.showProgressDialog("")
        lifecycleScope.launch(Dispatchers.IO) {
            AddStickerGalleryCoroutine(addStickerEvent, this@EditStickerFragment).execute()
        }
    }

    /**
     * Adds the sticker and asks the timeline for a rect. If nothing has been edited yet, the rect
     * gets 3000 ms when the current item is a video and the item's duration when it is not, or 500
     * with no media; a first sticker on a 5000 ms photo gets 5000. Once edited, every new rect
     * gets 3000.
     */
    fun addSticker(drawableSticker: DrawableSticker) {
        binding.stickerView.addSticker(drawableSticker, 1)
        mStickerList = binding.stickerView.stickers
        val p = binding.stickerView.getStickerPoint(drawableSticker)
        LogUtils.debug("addTextSticker","pointF.x=="+p.x)
        if (!edited) {
            if (!mutableListOf.isNullOrEmpty()){
                if (mutableListOf!![mediaConfig!!.currentIndex].isVideo){
                    binding.playPreviewView.addRect(3000.toLong())
                    edited = true
                    return
                }
            }

            if (mutableListOf!= null && mutableListOf!!.isNotEmpty()){


                binding.playPreviewView.addRect(
                    mutableListOf!![mediaConfig!!.currentIndex].duration
                )
            }else{
                binding.playPreviewView.addRect(500)
            }
        } else {
            binding.playPreviewView.addRect(
                3000.toLong()
            )
        }

        edited = true
    }

    /**
     * Save goes to onSaveClick and discard to onDiscardClick. The window is not focusable while it
     * is shown and its system UI hidden, then made focusable again.
     */
    private fun showSaveDraftDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogHelper.showCustomDialog(requireContext(), dialogView)
        val okView: TextView = dialogView.findViewById(R.id.ok)
        val cancelView: TextView = dialogView.findViewById(R.id.cancel)
        val messageView: TextView = dialogView.findViewById(androidx.transition.R.id.message)

        messageView.setText(R.string.subActivity_dialog_message)
        okView.setText(R.string.save)
        cancelView.setText(R.string.discard)

        okView.setOnClickListener { v -> onSaveClick(dialog, v) }
        cancelView.setOnClickListener { v -> onDiscardClick(dialog, v) }

        DialogHelper.setNotFocusable(dialog)
        dialog.show()
        DialogHelper.hideSystemUi(dialog.window!!.decorView)
        DialogHelper.clearNotFocusable(dialog)
    }

    /**
     * loadData runs first so the preview has data before any listener fires; "isOperate" restores
     * the edited flag after recreation.
     */
    override fun onViewReady(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        loadData(getArguments(), savedInstanceState)
        if (savedInstanceState != null) {
            MediaSdkUtils.checkState()
            edited = savedInstanceState.getBoolean("isOperate")
        }
        if (baseActivity is EditorActivity) {
            editorViewModel = ViewModelProvider(baseActivity).get(EditorViewModel::class.java)
        }
        // The StickerViewModel is obtained for this fragment's scope; the result is not stored.
        ViewModelProvider(this).get(StickerViewModel::class.java)
        binding.addBtn.setOnClickListener(this)
        binding.stickerMediaPreview.setOnClickListener(this)
        binding.previewPlay.setOnClickListener(this)
        binding.stickerTimeLine.setOnClickListener(this)
        // A register call that throws, for example because the fragment is already registered, is
        // swallowed.
        try {
            AppBus.getInstance().register(this)
        } catch (ignored: Exception) {
        }
        binding.previewPlay.visibility = View.VISIBLE
        binding.previewPlay.setImageResource(R.drawable.vector_preview_play)
        binding.stickerMediaPreview.setMediaPreviewCallback(this)
        binding.stickerView.setOnSizeChangedListener(this)
        AppConfigHolder.load()
        binding.confirmBtn.setOnClickListener { v -> onConfirmClick(v) }
        binding.toolbar.setNavigationOnClickListener { v -> onBackClick(v) }
        AppConfigHolder.load()
    }

    /**
     * When a group was saved, the default music is reset and the repository's audio list becomes
     * the preview's audio.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        selectedGroup = savedInstanceState?.getString("group")
        if (selectedGroup != null) {
                    MediaDataRepository.setDefaultMusic()
                    val musicGroup = MediaDataRepository.audioList
                    binding.stickerMediaPreview.setAudioSource(musicGroup, emptyList())
        }
    }

    // Keeps each sticker's relative position, scale and angle when the sticker view is resized
    override fun onLayoutChange(
        v: View,
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int,
    ) {
        if (v.id == R.id.sticker_view) {
            // Each entry holds the scale relative to the old width, the x and y offsets from the
            // centre as fractions, and the angle. With old width 1000, anchorWidth 1000, scale 1
            // and x 750, the entry is [1, 0.25, ...]; at a new width of 500 this gives tX 125 and
            // scale 0.5.
            val stickerPositionAndAngle = binding.stickerView.stickers.map { sticker ->
                val f2 = binding.stickerView.getStickerPoint(sticker)
                arrayOf(
                    (sticker.getCurrentScale() * binding.stickerView.anchorWidth) / (oldWidth.toFloat()),
                    (f2.x / (oldWidth.toFloat()) - 0.5f),
                    (f2.y / oldHeight - 0.5f),
                    sticker.getCurrentAngle()
                )
            }
            val newWidth = width.toFloat()
            this.centerX = newWidth / 2.0f
            val newHeight = height.toFloat()
            this.centerY = newHeight / 2.0f
            for ((i, str) in binding.stickerView.stickers.withIndex()) {
                // Resetting to the default position before translating, scaling and rotating keeps
                // the new transform from stacking on the old one.
                str.getMatrix().reset()
                binding.stickerView.setDefaultStickerPosition(str)
                val f3 = stickerPositionAndAngle[i]
                val tX = f3[1] * newWidth
                val tY = f3[2] * newHeight
                binding.stickerView.translateSticker(str, tX, tY)
                val scale = (f3[0] * newWidth) / binding.stickerView.anchorWidth
                binding.stickerView.scaleSticker(str, scale / str.getCurrentScale(), scale / str.getCurrentScale())
                binding.stickerView.rotateSticker(str, f3[3])
            }
            binding.stickerView.invalidate()
        }
    }

    /**
     * Passing null for both bundles makes loadData build a fresh config from preferences rather
     * than reuse a saved one.
     */
    fun reloadData() {
        loadData(null, null)
        binding.stickerMediaPreview.queueEvent { setupStickerSurface() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 carries a picked photo path; the GIF flag comes from a case-insensitive
        // ".gif" suffix.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val path = data!!.getStringExtra("sticker_photo_path")
            onAddStickerEvent(StickerEvent(path!!,path.lowercase(Locale.getDefault()).endsWith(".gif"),0,true))
        }
    }

    /**
     * Returns true only when there are unsaved changes, after showing the save dialog.
     */
    override fun isReady(): Boolean {
        if (edited) {
            showSaveDraftDialog()
            return true
        }
        return false
    }

    /**
     * With unsaved changes, only the dialog is shown. Otherwise a selected group reopens
     * EditorActivity with RESULT_OK before leaving; an EditorActivity host goes back, and any
     * other host is finished.
     */
    override fun onBackPressedAction() {
        if (edited) {
            showSaveDraftDialog()
        } else {
            if (selectedGroup != null) {
                baseActivity.openActivity(EditorActivity::class.java)
                baseActivity.setResult(Activity.RESULT_OK)
            }
            if (baseActivity is EditorActivity) {
                baseActivity.onBackPressed()
            } else {
                baseActivity.finish()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Adding is refused in the last 500 ms: a total of 10000 and a playhead at 9600
            // exceeds 9500 and shows the toast.
            R.id.add_btn -> {
                if (binding.playPreviewView.starTime > binding.stickerMediaPreview.totalTime - 500L) {
                    ToastUtils.show(requireContext(), getString(R.string.preview_last_one_second_tip))
                    return
                }
                binding.stickerMediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
                binding.stickerView.setDrawBorder(true)
                showStickerDialog()
            }

            R.id.end_image_to_pasue_time -> {
                // The end button compares the start box text with the playhead and refuses to set
                // the end when they match.
                pausedTime = binding.playPreviewView.starTime
                if (checkTimeRange(isTwoSidedPlus = false, whetherMoveEnd = true)) {
                    showEndTime(pausedTime)
                }
            }

            R.id.preview_play -> {
                binding.stickerMediaPreview.togglePlay()
                if (binding.stickerMediaPreview.isPlaying()) {
                    binding.previewPlay.visibility = View.INVISIBLE
                    binding.stickerView.setDrawBorder(false)
                } else {
                    binding.stickerView.setDrawBorder(true)
                }
            }

            // Requires start before end, hides the keyboard for any focused box, applies the times
            // to the selected rect and seeks to the midpoint; 2000..6000 seeks to 4000.
            R.id.rl_ok -> {
                if (!checkTimeRange(false, false)) { return }
                for (edit in listOf(minEdit, secEdit, msEdit, bottomMinEdit, bottomSecEdit, bottomMsEdit)) {
                    if (edit != null && edit.isFocused) {
                        SoftKeyboardHelper.hideKeyboard(edit)
                    }
                }
                 mPopupWindow!!.dismiss()
                binding.playPreviewView.setRectTime(currentPosition, startTime, endTime)
                val middle = (endTime + startTime) / 2
                binding.stickerMediaPreview.seekTo(middle.toInt())
                binding.playPreviewView.scrollToProgress(middle.toInt())
            }
            R.id.start_image_to_pasue_time -> {
                // The start button compares the end box text with the playhead and refuses when
                // they match.
                pausedTime = binding.playPreviewView.starTime
                if (checkTimeRange(isTwoSidedPlus = true, whetherMoveEnd = false)) {
                    showStartTime(pausedTime)
                }
            }

            // A tap on the preview only pauses playback; it never starts it.
            R.id.sticker_media_preview -> {
                if (binding.stickerMediaPreview.isPlaying()) {
                    binding.stickerMediaPreview.pause()
                    binding.stickerView.setDrawBorder(true)
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            R.id.sticker_time_line -> {
                showCutTimePopup()
            }

        }
    }

    /**
     * Assembles the texts "m:s.ms" from the boxes and parses them. Subtracting the parse of
     * "00:00.0" turns each result into milliseconds from zero, stored in the fields even when the
     * check fails. Every mode rejects an end past totalTime. isTwoSidedPlus rejects when the end
     * text equals the formatted playhead, and whetherMoveEnd rejects when the start text equals
     * it. Otherwise the start must be before the end. Any pass marks the fragment edited.
     */
    private fun checkTimeRange(isTwoSidedPlus: Boolean, whetherMoveEnd: Boolean): Boolean {
        var startTime = readTimeText(minEdit) + ":" + readTimeText(secEdit) + "." + readTimeText(msEdit)
        var endTime = readTimeText(bottomMinEdit) + ":" + readTimeText(bottomSecEdit) + "." + readTimeText(bottomMsEdit)
        this.startTime = TimeFormatUtils.parse(startTime, "mm:ss.S") - TimeFormatUtils.parse("00:00.0", "mm:ss.S")
        this.endTime = TimeFormatUtils.parse(endTime, "mm:ss.S") -  TimeFormatUtils.parse("00:00.0", "mm:ss.S")

        if (this.endTime > totalTime) {
            ToastUtils.show(requireContext(), resources.getString(R.string.time_out_of_bound_end))
            return false
        }

        if (isTwoSidedPlus) {
            if (TextUtils.equals(endTime, TimeFormatUtils.format(pausedTime, "mm:ss.S"))) {
                ToastUtils.show(requireContext(), resources.getString(R.string.start_same_as_end))
            } else {
                edited = true
                return true
            }
            return false
        } else if (whetherMoveEnd) {
            if (TextUtils.equals(startTime, TimeFormatUtils.format(pausedTime, "mm:ss.S"))) {
                ToastUtils.show(requireContext(), resources.getString(R.string.start_same_as_end))
            } else {
                edited = true
                return true
            }
            return false
        } else {
            if (this.startTime >= this.endTime) {
                ToastUtils.show(requireContext(), resources.getString(R.string.start_more_than_end))
            } else {
                edited = true
                return true
            }
            return false
        }
    }

    /**
     * Saves, tells the editor to refresh doodles, and clears edited before going back, so the back
     * handling sees no unsaved changes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agree_save) {
            lifecycleScope.launch(Dispatchers.Main) {
                saveDoodles()
                editorViewModel?.doodleRefresh?.emit(true)
                withContext(Dispatchers.Main) {
                    edited = false
                    baseActivity.onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pausing here also brings back the play button for when the user returns.
     */
    override fun onPause() {
        super.onPause()
        if (binding.stickerMediaPreview.isPlaying()) {
            binding.stickerMediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        MediaSdkUtils.checkState()
        // The timeline's start time is stored as the config's start position, so loadData resumes
        // there after recreation.
        mediaConfig!!.setStartPosition(binding.playPreviewView.starTime.toInt())
        outState.putParcelable("mediaConfig", mediaConfig)
        outState.putBoolean("isOperate", edited)
        updateDurations()
    }

    /**
     * Progress can arrive off the UI thread, so it is posted there.
     */
    override fun progress(duration: Int) {
        baseActivity.runOnUiThread { onProgressUpdate(duration) }
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            AppBus.getInstance().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Listeners and the preview are only released when the binding still exists.
        if (hasBinding()) {
            binding.stickerMediaPreview.release()
            binding.stickerView.setOnSizeChangedListener(null)
            binding.playPreviewView.setAddRecInfoListener(null)
            binding.playPreviewView.setOnSeekToProgressListener(null)
            binding.playPreviewView.setScrollToRecListener(null)
        }
        progressHelper.release()
    }

    /**
     * The UI reset is posted to the UI thread; the preview is stopped directly.
     */
    override fun onFinish() {
        baseActivity.runOnUiThread { showStickersAfterLoad() }
        this.binding.stickerMediaPreview.stop()
    }

    override fun onPlaybackPosition() {
        // Keeps pausedTime at the preview's position for the start/end buttons, and shows the
        // time-line button while a rect is selected.
        pausedTime = binding.stickerMediaPreview.curPosition.toLong()
        if (isSelectedSticker) {
            baseActivity.runOnUiThread { binding.stickerTimeLine.visibility = View.VISIBLE }
        }
    }
}
