package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.ProgressHelper
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.BackPressHandler
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import kotlinx.coroutines.launch
import video.maker.photo.music.slideshow.R

/**
 * The multi-music editor, opened from the editor's music bar with the project's "mediaConfig":
 * the project's tracks in timeline order, each with its time range, volume and a delete button;
 * the clips' original sound; and "add", which shows the music chooser and trimmer
 * (EditMusicFragment). A trimmed track is placed after the last one. OK writes the tracks and the
 * original sound into the project and returns RESULT_OK; back leaves the project as it was.
 */
class EditMultiMusicActivity : BaseActivity() {

    /**
     * State of the music chooser kept across its pages: the track currently shown in the cutter.
     */
    class MusicViewModel : ViewModel() {
        var currentAudio: AudioMediaItem? = null
    }

    private val tracks = ArrayList<AudioMediaItem>()
    private var originVoice = true
    private val progressHelper = ProgressHelper()
    private lateinit var trackList: LinearLayout
    private lateinit var frameStrip: LinearLayout
    private lateinit var cover: ImageView
    private lateinit var originVoiceBox: CheckBox

    override fun createContentView(): View = layoutInflater.inflate(R.layout.activity_edit_multi_music, null)

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        val repository = MediaDataRepository.getInstance()
        for (item in repository.extAudioList) tracks.add(item.clone())
        originVoice = repository.checkNotSilenceVoice()
        trackList = v.findViewById(R.id.track_list)
        frameStrip = v.findViewById(R.id.frame_strip)
        cover = v.findViewById(R.id.iv_cover)
        originVoiceBox = v.findViewById(R.id.cb_origin_voice)
        originVoiceBox.isChecked = originVoice
        originVoiceBox.setOnCheckedChangeListener { _, checked -> originVoice = checked }
        v.findViewById<Button>(R.id.btn_add_music).setOnClickListener { showMusicChooser() }
        v.findViewById<Button>(R.id.ok).setOnClickListener { save() }
        showTracks()
        val editorViewModel = ViewModelProvider(this)[EditorViewModel::class.java]
        // The chooser hands its trimmed track (null: nothing chosen) and the original sound
        // (0 off, 1 on) through the editor's events of this screen.
        lifecycleScope.launch {
            editorViewModel.cutFlow().collect { cut -> if (cut != null) addTrack(cut.toAudioMediaItem()) }
        }
        lifecycleScope.launch {
            editorViewModel.voiceFlow().collect { state ->
                originVoice = state == 1
                originVoiceBox.isChecked = originVoice
            }
        }
        val clips = repository.getDataOperate()
        val total = repository.getTotalDuration()
        val thumbListener = EditMultiMusicThumbListener(this)
        val frameListener = EditMultiMusicFrameListener(this)
        progressHelper.loadCovers(clips, null, 1L) { index, bitmap -> if (bitmap != null) thumbListener.onFrameExtracted(index, bitmap) }
        progressHelper.loadFrames(clips, total) { index, bitmap -> if (bitmap != null) frameListener.onFrameExtracted(index, bitmap) }
    }

    private fun showMusicChooser() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_containner, EditMusicFragment())
            .addToBackStack(null)
            .commit()
    }

    /** Adds a track after the last one, or from 0 when that is already past the clips' end. */
    fun addTrack(item: AudioMediaItem) {
        val total = MediaDataRepository.getInstance().getTotalDuration()
        var start = tracks.maxOfOrNull { it.durationInterval?.endDuration ?: 0 }?.toLong() ?: 0L
        if (start >= total) start = 0L
        val length = if (item.duration > 0) item.duration else total
        item.durationInterval = DurationInterval(start, minOf(total, start + length))
        item.projectId = MediaDataRepository.getInstance().getProjectID()
        tracks.add(item)
        showTracks()
    }

    /** Sets a track's volume, 0..100 of its own loudness (100 is full, as the music cut stores it). */
    fun setVolume(item: AudioMediaItem, volume: Float) {
        item.volume = volume
    }

    fun removeTrack(item: AudioMediaItem) {
        tracks.remove(item)
        showTracks()
    }

    private fun showTracks() {
        trackList.removeAllViews()
        for (item in tracks) {
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            val name = TextView(this)
            val interval = item.durationInterval
            name.text = getString(R.string.i14_track, item.title ?: "",
                TimeFormatUtil.formatMs((interval?.startDuration ?: 0).toFloat()),
                TimeFormatUtil.formatMs((interval?.endDuration ?: 0).toFloat()))
            name.setTextColor(Color.WHITE)
            row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val volume = SeekBar(this)
            volume.max = 100
            volume.progress = item.volume.coerceIn(0f, 100f).toInt()
            volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    setVolume(item, progress.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            row.addView(volume, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val delete = Button(this)
            delete.setText(R.string.i14_delete)
            delete.setOnClickListener { removeTrack(item) }
            row.addView(delete)
            trackList.addView(row)
        }
    }

    private fun save() {
        val repository = MediaDataRepository.getInstance()
        if (tracks.isNotEmpty()) repository.setRandomMusic(false)
        repository.setMultiAudio(tracks)
        repository.setOriginVoice(originVoice)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** The chooser may take the back press (it closes its search panel first). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_containner)
        if (fragment is BackPressHandler && fragment.isReady()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressHelper.release()
    }

    companion object {
        /** A picture of the timeline at second [index], added to the strip. */
        @JvmStatic
        fun handleFrame(activity: EditMultiMusicActivity, index: Int, bitmap: Bitmap) {
            activity.runOnUiThread {
                val view = ImageView(activity)
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setImageBitmap(bitmap)
                view.tag = index
                val size = (48 * activity.resources.displayMetrics.density).toInt()
                activity.frameStrip.addView(view, LinearLayout.LayoutParams(size, size))
            }
        }

        /** The cover picture of the project (the first second). */
        @JvmStatic
        fun handleThumb(activity: EditMultiMusicActivity, index: Int, bitmap: Bitmap) {
            if (index != 0) return
            activity.runOnUiThread { activity.cover.setImageBitmap(bitmap) }
        }
    }
}
