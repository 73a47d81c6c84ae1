package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.PathUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import video.maker.photo.music.slideshow.R
import java.io.File
import java.io.FileOutputStream

/**
 * Adds a subtitle over the project: the preview (with the editor's settings, argument
 * "mediaConfig") shows where the playhead is, the text typed is drawn into a picture, and that
 * picture becomes a text sticker shown for [SUBTITLE_MS] from the playhead, centred near the
 * bottom of the frame. The editor is told (EditorViewModel.doodleEvent) to reload its stickers.
 */
class EditSubTitleFragment : BaseFragment() {

    private var preview: MediaPreviewView? = null
    private var input: EditText? = null

    override fun createContentView(inflater: LayoutInflater): View {
        val context = inflater.context
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.BLACK)
        val mediaPreview = MediaPreviewView(context)
        mediaPreview.setOnClickListener { mediaPreview.togglePlay() }
        root.addView(mediaPreview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(pad, pad, pad, pad)
        val text = EditText(context)
        text.setHint(R.string.g4_subtitle_hint)
        text.setTextColor(Color.WHITE)
        text.setHintTextColor(Color.GRAY)
        row.addView(text, LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT, 1f))
        val add = Button(context)
        add.setText(R.string.g4_subtitle_add)
        add.setOnClickListener { addSubtitle() }
        row.addView(add)
        root.addView(row)
        preview = mediaPreview
        input = text
        loadPreview(mediaPreview)
        return root
    }

    private fun loadPreview(mediaPreview: MediaPreviewView) {
        val repository = MediaDataRepository.getInstance()
        val config = arguments?.getParcelable<MediaConfig>("mediaConfig") ?: MediaConfig.Builder().build()
        config.setAutoPlay(false)
        mediaPreview.setDataSource(repository.getDataOperate(), repository.getAllDoodle(), config, config.startPosition)
        mediaPreview.setWidgetDataSource(repository.getWidgetMimaps())
        mediaPreview.setAudioData(repository.getAudioList(), repository.getRecordList())
    }

    private fun addSubtitle() {
        val mediaPreview = preview ?: return
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            return
        }
        mediaPreview.pause()
        val start = mediaPreview.curPosition.toLong()
        val end = minOf(start + SUBTITLE_MS, mediaPreview.totalTime).coerceAtLeast(start)
        val frameWidth = if (mediaPreview.width > 0) mediaPreview.width else resources.displayMetrics.widthPixels
        val frameHeight = if (mediaPreview.height > 0) mediaPreview.height else frameWidth
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f, resources.displayMetrics)
        viewLifecycleOwner.lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) { drawText(text, textSize) }
            val item = DoodleItem(WaterMarkType.TEXT)
            item.path = path
            item.doodleSrcPath = path
            item.width = frameWidth
            item.height = frameHeight
            item.tranX = frameWidth / 2f
            item.tranY = frameHeight * 0.85f
            item.scale = 1f
            item.durationInterval = DurationInterval(start, end)
            MediaDataRepository.getInstance().addDoodleItem(item)
            mediaPreview.setDoodle(MediaDataRepository.getInstance().getAllDoodle())
            // The editor's own preview takes the stickers again.
            ViewModelProvider(requireActivity())[EditorViewModel::class.java].doodleEvent.tryEmit(true)
            input?.setText("")
        }
    }

    /** Draws the text, white with a dark outline, into a PNG and returns its path. */
    private fun drawText(text: String, textSize: Float): String {
        val fill = Paint(Paint.ANTI_ALIAS_FLAG)
        fill.textSize = textSize
        fill.color = Color.WHITE
        val stroke = Paint(fill)
        stroke.style = Paint.Style.STROKE
        stroke.strokeWidth = textSize / 8f
        stroke.color = Color.BLACK
        val bounds = Rect()
        fill.getTextBounds(text, 0, text.length, bounds)
        val margin = (textSize / 4f).toInt()
        val width = maxOf(1, bounds.width() + 2 * margin)
        val height = maxOf(1, bounds.height() + 2 * margin)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val x = margin - bounds.left.toFloat()
        val y = margin - bounds.top.toFloat()
        canvas.drawText(text, x, y, stroke)
        canvas.drawText(text, x, y, fill)
        val path = PathUtil.getTextBitmapPath(MediaDataRepository.getInstance().getProjectID()) + ".png"
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        return path
    }

    override fun onPause() {
        preview?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        preview?.release()
        preview = null
        input = null
        super.onDestroyView()
    }

    companion object {
        /** How long a new subtitle shows, in ms. */
        const val SUBTITLE_MS = 3000L
    }
}
