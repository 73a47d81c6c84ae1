/*
 * onInitView binds the views, adds the size panel once, loads a preview without TEXT overlays,
 * configures the sticker layer and registers on AppBus. After layout it restores the saved texts
 * as picture stickers. Three lists share one index: the sticker view's stickers, placed and the
 * timeline rects in playPreviewView; adding and deleting keep them aligned. On Save, each sticker
 * with its rect's times becomes a TEXT DoodleItem. onDestroyView unregisters and releases what
 * onInitView started.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.ProgressHelper
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.InputStateEvent
import com.prisario.videoeditor.Event.TextSizeChangedEvent
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import com.prisario.videoeditor.view.sticker.BaseTextStickerView
import com.prisario.videoeditor.view.sticker.ControlIconSticker
import com.prisario.videoeditor.view.sticker.DefaultStickerTouchListener
import com.prisario.videoeditor.view.sticker.DeleteIconListener
import com.prisario.videoeditor.view.sticker.DrawableSticker
import com.prisario.videoeditor.view.sticker.HeighChangeLayout
import com.prisario.videoeditor.view.sticker.Sticker
import com.prisario.videoeditor.view.sticker.StickerDataBinder
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.TextSticker
import org.greenrobot.eventbus.Subscribe
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import java.io.File
import java.io.FileOutputStream

/**
 * The text (subtitle) editor over the project's preview (editor settings in the argument
 * "mediaConfig"). Add puts a text sticker on the sticker layer and opens the text panel that
 * EditorConfig.createStickerItem makes (text, bubble, font, colour and style pages); the size panel
 * (FontSizeFragment) sizes the current text. Each text has its time range on the timeline. Save
 * draws every text into a picture and keeps it in the project as a TEXT overlay.
 */
class EditSubTitleFragment : BaseFragment() {

    private lateinit var rootLayout: HeighChangeLayout
    private lateinit var preview: MediaPreviewView
    private lateinit var stickerView: StickerView
    private lateinit var playPreviewView: MyPlayPreviewView
    /**
     * Loads the timeline thumbnails; released in onDestroyView.
     */
    private val progressHelper = ProgressHelper()
    /** The text panel, made on the first text; its view is shown while a text is edited. */
    var textStickerView: BaseTextStickerView? = null
        private set
    /**
     * The view that ThemeEditorConfig added to rootLayout; it is shown and hidden rather than
     * created again.
     */
    private var panelView: View? = null

    override fun getLayoutId(): Int = R.layout.fragment_edit_subtitle

    override fun onInitView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // The layout's root must be a HeighChangeLayout, or this cast throws.
        rootLayout = view as HeighChangeLayout
        preview = view.findViewById(R.id.sticker_media_preview)
        stickerView = view.findViewById(R.id.sticker_view)
        playPreviewView = view.findViewById(R.id.play_preview_view)
        view.findViewById<View>(R.id.add_btn).setOnClickListener { addText() }
        view.findViewById<View>(R.id.confirm_btn).setOnClickListener { save() }
        preview.setOnClickListener { preview.togglePlay() }
        // After recreation the fragment manager restores FontSizeFragment itself; replacing it
        // again would add a second instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.font_size_container, FontSizeFragment()).commit()
        }
        loadPreview()
        setupStickerView()
        // Registered while the view exists; onDestroyView unregisters, so the subscribers never
        // run against a destroyed view.
        AppBus.getInstance().register(this)
        // loadSubtitles needs the sticker view's real width and height to scale saved positions,
        // and both are 0 before layout.
        stickerView.doOnLayout { loadSubtitles() }
    }

    private fun loadPreview() {
        val repository = MediaDataRepository.getInstance()
        // With no argument, a default config is used.
        val config = arguments?.getParcelable<MediaConfig>("mediaConfig") ?: MediaConfig.Builder().build()
        config.setAutoPlay(false)
        // The texts being edited are on the sticker layer, so the preview shows the other overlays.
        val others = repository.getAllDoodle().filter { it.waterMarkType != WaterMarkType.TEXT }
        preview.setDataSource(repository.getDataOperate(), others, config, config.startPosition)
        preview.setWidgetDataSource(repository.getWidgetMimaps())
        preview.setAudioData(repository.getAudioList(), repository.getRecordList())
        // The same total is the timeline length and the default end of a restored text with no
        // interval.
        val total = preview.totalTime.toLong()
        playPreviewView.setTotalTime(total)
        val frameListener = EditSubTitleFrameListener(this)
        progressHelper.loadFrames(repository.getDataOperate(), total) { second, bitmap -> frameListener.onThumbnail(second, bitmap) }
        playPreviewView.setOnSeekToProgressListener(object : MyPlayPreviewView.OnSeekToProgressListener {
            // Pausing on touch keeps playback from moving the position while the user drags.
            override fun onTouchStart() {
                preview.pause()
            }

            override fun onSeekTo(duration: Long) {
                preview.seekTo(duration.toInt())
            }

            override fun onSeeking(duration: Long) {
                preview.previewSeekTo(duration.toInt())
            }

            // Range edits need no handling here: save reads each rect's start and end from
            // playPreviewView.
            override fun onRectRangeChanged(type: Int, startTime: Long, endDuration: Long) {}

            override fun onRectMoved(type: Int, duration: Long) {}
        })
    }

    private fun setupStickerView() {
        val deleteIcon = ControlIconSticker(ContextCompat.getDrawable(requireContext(), R.drawable.ic_ctl_delete), 0)
        deleteIcon.setRadius(15f)
        deleteIcon.setTouchListener(DeleteIconListener())
        val controlIcon = ControlIconSticker(ContextCompat.getDrawable(requireContext(), R.drawable.vector_control), 3)
        controlIcon.setRadius(15f)
        controlIcon.setTouchListener(DefaultStickerTouchListener())
        stickerView.setIcons(listOf(controlIcon, deleteIcon))
        stickerView.setBackgroundColor(Color.TRANSPARENT)
        stickerView.setLocked(false)
        stickerView.setConstrained(true)
        stickerView.setOnStickerOperationListener(object : StickerView.StickerListener {
            override fun onStickerDragFinished(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {}
            override fun onStickerClicked(sticker: Sticker) {
                // The sticker's index in the sticker view selects the rect with the same index,
                // which relies on the lists staying in the same order.
                playPreviewView.selectRect(stickerView.stickers.indexOf(sticker), true)
            }

            override fun onStickerAdded(sticker: Sticker) {}
            override fun onStickerDeleted(sticker: Sticker) {
                // A sticker's position in placed is its rect's position, so both drop the same
                // entry; a sticker missing from placed changes neither.
                val index = placed.indexOf(sticker)
                if (index >= 0) {
                    placed.removeAt(index)
                    playPreviewView.removeRect(index)
                }
            }

            // A text is edited again in the panel.
            override fun onStickerDoubleTapped(sticker: Sticker) {
                // A null text opens the panel empty.
                if (sticker is TextSticker) openPanel(sticker.text.orEmpty())
            }

            override fun onStickerFlipped(sticker: Sticker) {}
            override fun onStickerMoved(sticker: Sticker) {}
            override fun onStickerTouchedDown(sticker: Sticker) {}
        })
    }

    /** The texts in the order of their timeline rects (the sticker view's order). */
    private val placed = ArrayList<Sticker>()

    /** The texts kept in the project come back as pictures, each at its place and time. */
    private fun loadSubtitles() {
        // Valid here because this runs from doOnLayout.
        val width = stickerView.width.toFloat()
        val height = stickerView.height.toFloat()
        for (item in MediaDataRepository.getInstance().getDoodleCharacter()) {
            // A picture that cannot be decoded adds neither a sticker nor a rect, so the lists
            // stay aligned.
            val bitmap = BitmapLoader.decodeFile(item.path, 0, ResourcePaths.maxBitmapWidth, ResourcePaths.maxBitmapHeight) ?: continue
            val sticker = DrawableSticker(bitmap)
            sticker.setPath(item.path)
            stickerView.loadSticker(sticker)
            placed.add(sticker)
            item.preTreament()
            val box = item.rotateWidthHeight
            // Saved coordinates are relative to the view size they were saved at; for example,
            // baseW 540 and a view 1080 wide give sx 2. A zero base falls back to 1 instead of
            // dividing by zero.
            val sx = if (item.baseW > 0f) width / item.baseW else 1f
            val sy = if (item.baseH > 0f) height / item.baseH else 1f
            // Moves the sticker by the offset of the box's centre from the view's centre; for
            // example, tranX 100, box width 200, sx 2 and width 1080 give (100 + 100) × 2 − 540 =
            // −140.
            stickerView.translateSticker(sticker, (item.tranX + box[0] / 2f) * sx - width / 2f, (item.tranY + box[1] / 2f) * sy - height / 2f)
            // The ratio takes the sticker's current scale to item.scale × sx; for example,
            // item.scale 1.5, sx 2 and currentScale 1 give 3.
            val scale = item.scale * sx / sticker.currentScale
            stickerView.scaleSticker(sticker, scale, scale)
            stickerView.rotateSticker(sticker, item.angle)
            val interval = item.durationInterval
            // A text with no interval spans the whole clip, from 0 to the total.
            playPreviewView.restoreRect(interval?.startDuration?.toLong() ?: 0L, interval?.endDuration?.toLong() ?: preview.totalTime.toLong())
        }
        // Leaves no sticker selected after restoring.
        stickerView.setHandlingSticker(null)
    }

    private fun addText() {
        preview.pause()
        val sticker = TextSticker(requireContext(), 0)
        sticker.setText("")
        sticker.resizeText()
        stickerView.addSticker(sticker, 1)
        placed.add(sticker)
        stickerView.setIsAdding(true)
        // Appends a rect at the same time as the sticker and the placed entry, so all three keep
        // the same last index.
        playPreviewView.addRect(SUBTITLE_MS)
        openPanel("")
    }

    private fun openPanel(text: String) {
        val panel = textStickerView
        // The panel is built for the first text only; later texts reuse it with startEditing.
        if (panel == null) {
            textStickerView = ThemeEditorConfig.createStickerItem(baseActivity, stickerView, rootLayout, text)
            // The panel is the view just added to the root; it sits at the bottom.
            panelView = rootLayout.getChildAt(rootLayout.childCount - 1).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            }
        } else {
            panelView?.visibility = View.VISIBLE
            panel.startEditing(text)
        }
    }

    /** The panel's close and OK end the input; the panel goes until the next text. */
    @Subscribe
    fun onInputState(event: InputStateEvent) {
        // Only the end of input hides the panel; the start of input changes nothing here.
        if (!event.isInputting) panelView?.visibility = View.GONE
    }

    @Subscribe
    fun onTextSizeChanged(event: TextSizeChangedEvent) {
        // The size is truncated to an int for both the sticker and the panel's style index.
        stickerView.zoomCurrentTextSticker(event.size.toInt())
        textStickerView?.setStyleIndex(event.size.toInt())
    }

    /**
     * The texts replace the project's TEXT overlays, in sticker order, each with its rect's time
     * range; the editor then reloads its overlays and the screen closes.
     */
    private fun save() {
        textStickerView?.hideKeyboard()
        val repository = MediaDataRepository.getInstance()
        // Removing every TEXT overlay first means saving twice does not duplicate texts; other
        // overlay types are kept.
        repository.getAllDoodle().removeAll { it.waterMarkType == WaterMarkType.TEXT }
        for ((index, sticker) in stickerView.stickers.withIndex()) {
            // Empty texts and other sticker types are skipped, along with their rect times.
            // Restored pictures keep their existing file.
            val path = when (sticker) {
                is TextSticker -> if (sticker.text.isNullOrEmpty()) null else drawText(sticker, index)
                is DrawableSticker -> sticker.getPath()
                else -> null
            } ?: continue
            val item = DoodleItem(WaterMarkType.TEXT)
            item.path = path
            item.doodleSrcPath = path
            // The rect with the same index as the sticker supplies the time range.
            item.durationInterval = DurationInterval(playPreviewView.getRectStartTime(index), playPreviewView.getRectEndTime(index))
            StickerDataBinder.bind(sticker, item, stickerView)
            repository.addDoodleItem(item)
        }
        val viewModel = ViewModelProvider(requireActivity())[EditorViewModel::class.java]
        // tryEmit does not suspend; it returns false instead of waiting if the event cannot be
        // taken at once.
        viewModel.doodleEvent.tryEmit(true)
        viewModel.saveEvent.tryEmit(true)
        baseActivity.onBackPressed()
    }

    /** Draws the text at its own size (without its scale, which the overlay keeps) into a PNG. */
    private fun drawText(sticker: TextSticker, index: Int): String {
        // Bitmap.createBitmap throws on a zero size, so each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(maxOf(1, sticker.width), maxOf(1, sticker.height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val scale = sticker.currentScale
        // The check avoids dividing by zero; for example, a scale of 2 draws at half size.
        if (scale > 0f) canvas.scale(1f / scale, 1f / scale)
        sticker.drawSave(canvas)
        // The name is built from the project and the sticker index, so saving again overwrites the
        // earlier files.
        val path = PathUtil.getTextBitmapPath(MediaDataRepository.getInstance().getProjectID()) + "_" + index + ".png"
        File(path).parentFile?.mkdirs()
        // use closes the stream even if compress throws; PNG ignores the quality value.
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only the file is kept, so the pixels are freed right away.
        bitmap.recycle()
        return path
    }

    override fun onPause() {
        preview.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        AppBus.getInstance().unregister(this)
        progressHelper.release()
        preview.release()
        super.onDestroyView()
    }

    companion object {
        /** How long a new text shows, in ms. */
        const val SUBTITLE_MS = 3000L

        /** A timeline picture (EditSubTitleFrameListener). */
        @JvmStatic
        fun updateThumbnail(fragment: EditSubTitleFragment, second: Int, bitmap: Bitmap?) {
            // Thumbnails may arrive off the main thread, so they move to the UI thread; with no
            // activity attached, the thumbnail is dropped.
            fragment.activity?.runOnUiThread {
                // Skips the update once the view is destroyed.
                if (fragment.view != null) fragment.playPreviewView.setFrameBitmap(second, bitmap)
            }
        }
    }
}
