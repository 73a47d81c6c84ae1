/*
 * Shows the audio files saved from videos, lets the user rename or delete them, and starts a new
 * extraction from a picked video. The list lives in VideoToAudioViewModel. The screen never edits
 * it directly: it reacts to the view model's events, which refresh one row, ask for a reload, or
 * hand over the whole list again. Rename and delete act by the row's adapter position, which is
 * also the index into viewModel.outPutAudios, so the adapter must keep the view model's order. A
 * picked video is loaded into MediaDataRepository before EditVideoToMp3Activity opens, and coming
 * back here with a new intent reloads the list.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.model.viewmodel.VideoToAudioViewModel
import com.prisario.videoeditor.view.CustomToolbarLayout
import kotlinx.coroutines.launch
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * Video to MP3: the audio files saved from videos (VideoToAudioViewModel: list, rename, delete),
 * and the way to pick a video whose sound EditVideoToMp3Activity saves.
 */
class VideoToAudioActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.i9_video_to_audio

    /**
     * Scoped to this activity, so the list and its events outlive a configuration change.
     */
    private val viewModel: VideoToAudioViewModel by viewModels()
    private val adapter = AudioAdapter()

    /**
     * Registered as a property, so it exists before the activity starts, as the result API
     * requires. A cancelled pick, or one with no data, does nothing.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
        // Runs in lifecycleScope, so if the screen is destroyed while the video loads, the editor
        // is not opened.
        lifecycleScope.launch {
            MediaDataRepository.openByEtraMedia(this@VideoToAudioActivity, data)
            // The video was picked here, not shared by another app: back returns to this list.
            MediaDataRepository.openEtra = false
            startActivity(Intent(this@VideoToAudioActivity, EditVideoToMp3Activity::class.java))
        }
    }

    /** The list starts no project of its own. */
    override fun checkMediaData(savedInstanceState: Bundle?) {}

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        v.findViewById<CustomToolbarLayout>(R.id.custom_toolbar_layout)
            .setup(this, getString(R.string.activity_main_video_to_audio))
        val list = v.findViewById<RecyclerView>(R.id.i9_audio_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        v.findViewById<View>(R.id.i9_pick_video).setOnClickListener {
            pickVideo.launch(Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), null))
        }
        lifecycleScope.launch {
            // Collected for the activity's whole lifetime. Type 1 carries the changed row's
            // position as its payload, which must be an Int. Every type other than 1 and 2
            // resubmits the whole list.
            viewModel.events.collect { (type, payload) ->
                when (type) {
                    1 -> adapter.notifyItemChanged(payload as Int)
                    2 -> viewModel.loadOutPutAudios()
                    else -> adapter.submit(viewModel.outPutAudios)
                }
            }
        }
        // The collector above is launched first, and lifecycleScope's immediate main dispatcher
        // starts it at once, so it is already collecting when this load begins.
        viewModel.loadOutPutAudios()
    }

    /** EditVideoToMp3Activity comes back here with CLEAR_TOP when it saved a file. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.loadOutPutAudios()
    }

    /**
     * position indexes viewModel.outPutAudios, and the field starts with the current name. A name
     * that is empty after trimming is refused with a toast, but the dialog still closes. A false
     * result from renameAudio shows the failure toast.
     */
    private fun rename(position: Int) {
        val input = EditText(this)
        input.setText(viewModel.outPutAudios[position].name)
        AlertDialog.Builder(this)
            .setTitle(R.string.title_rename)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isEmpty()) {
                    ToastUtils.show(this, R.string.name_empty_toast)
                    return@setPositiveButton
                }
                lifecycleScope.launch {
                    if (!viewModel.renameAudio(name, position)) ToastUtils.show(this@VideoToAudioActivity, R.string.i9_rename_failed)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private inner class AudioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var audios: List<OutPutAudio> = emptyList()

        /**
         * Replaces the whole list and redraws every row; single-row updates come through
         * notifyItemChanged from the events instead.
         */
        fun submit(list: List<OutPutAudio>) {
            audios = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = audios.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i9_item_audio, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            view.findViewById<TextView>(R.id.i9_audio_name).text = audios[position].name
            // bindingAdapterPosition is read when the click happens, so a row that moved since it
            // was bound still acts on its current index.
            view.findViewById<View>(R.id.i9_audio_rename).setOnClickListener { rename(holder.bindingAdapterPosition) }
            view.findViewById<View>(R.id.i9_audio_delete).setOnClickListener { viewModel.delete(holder.bindingAdapterPosition) }
        }
    }
}
