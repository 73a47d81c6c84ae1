/*
 * Shows the current music track in a bottom bar, with one button to remove or reset it and another
 * that opens EditMultiMusicActivity. All track state lives in the MediaDataRepository singleton,
 * which refreshMusicBar reads every time it redraws the bar. When the music activity returns
 * RESULT_OK, or after a removal, a host EditorActivity gets its preview audio reloaded before the
 * bar is redrawn.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.BottomSelectMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.view.recyclerview.EditPreviewViewSeekBar
import flavor.FlavorConfig
import video.maker.photo.music.slideshow.R

class SelectMultiMusicFragment : ViewBindingFragment<BottomSelectMusicBinding>(),
    View.OnClickListener {
    /**
     * Assigned in onBindView and used only from the single_button click.
     */
    lateinit var multiMusicLaucher: ActivityResultLauncher<Intent>
    override fun onBindView(
        rootView: View,
        layoutInflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        super.onBindView(rootView, layoutInflater, savedInstanceState)
        // Only the icon depends on the flavor; the click handling is the same in both cases.
        if (FlavorConfig.isVersion1()) {
            binding.btnMusicAction.setImageResource(R.drawable.vector_choose_music_reset)
        } else {
            binding.btnMusicAction.setImageResource(R.drawable.vector_music_delete)
        }
        refreshMusicBar()
        binding.btnMusicAction.setOnClickListener(this)
        binding.singleButton.setOnClickListener(this)
        multiMusicLaucher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // onEditorStarted and the preview rebuild run only when hosted by
                    // EditorActivity.
                    if (activity is EditorActivity) {
                        val editorActivity = activity as EditorActivity
                        ThemeEditorConfig.onEditorStarted(editorActivity)
                        val mediaPreview = ThemeEditorConfig.createPreviewView(baseActivity)
                        mediaPreview.setAudioData(
                            MediaDataRepository.INSTANCE.audioList,
                            MediaDataRepository.INSTANCE.recordList
                        )
                        // Seeks to the current position so playback stays at the same spot after
                        // the audio data is replaced.
                        mediaPreview.seekTo(mediaPreview.curPosition)
                    }
                    refreshMusicBar()
                }
            }
    }

    override fun createBinding(inflater: LayoutInflater): BottomSelectMusicBinding {
        return BottomSelectMusicBinding.inflate(inflater)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.single_button) {
            val mediaConfig = ThemeEditorConfig.createMediaConfig(baseActivity)
            val intent = Intent(context, EditMultiMusicActivity::class.java)
            intent.putExtra("mediaConfig", mediaConfig)
            multiMusicLaucher.launch(intent)
        } else if (viewId == R.id.btn_music_action) {
            // A hidden button, as when the theme audio or no music is shown, ignores clicks.
            if (v!!.visibility != View.VISIBLE) {
                return
            }
            val mediaDataRepository = MediaDataRepository.INSTANCE
            // Drop the first extra track, or clear multi-audio when none are left
            if (mediaDataRepository.extAudioList!!.size > 0) {
                mediaDataRepository.extAudioList?.let {
                    it.removeAt(
                        (0)
                    )
                }
            } else {
                mediaDataRepository.setRandomMusic(false)
                mediaDataRepository.setMultiAudio(java.util.ArrayList())
            }
            // Outside the editor, only the bar is redrawn and no preview is touched.
            if (baseActivity !is EditorActivity) {
                refreshMusicBar()
                return
            }
            (baseActivity as EditorActivity).mediaPreview
                .setAudioData(
                    mediaDataRepository.audioListKotlin,
                    mediaDataRepository.recordList
                )
            (baseActivity as EditorActivity).mediaPreview
                .seekTo((baseActivity as EditorActivity).mediaPreview.curPosition)
            val seekbar = (baseActivity as EditorActivity).binding.root
                .findViewById<EditPreviewViewSeekBar?>(R.id.preview_seekbar)
            // The seek bar is optional in the editor layout, so its audio list is updated only
            // when it is found.
            if (seekbar != null) {
                seekbar.setAudioList(mediaDataRepository.audioAllList)
            }
            refreshMusicBar()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun showMusicInfo(musicItem: AudioMediaItem) {
        binding.tvMusicName.text = musicItem.title
        // Uses duration when it is non-zero; otherwise it uses originDuration when the interval is
        // 0, and the interval when it is not. For example, duration 0 with interval 15000 formats
        // 15000.
        val duration = TimeFormatUtils.formatDuration(
            if (musicItem.duration != 0L) musicItem.duration
            else if (musicItem.getDurationInterval().interval == 0) musicItem.originDuration.toLong()
            else musicItem.getDurationInterval().interval.toLong()
        )
        binding.tvMusicDuration.text = duration
        // Theme audio cannot be removed from here, so the action button is hidden for it.
        if (musicItem == MediaDataRepository.INSTANCE.themeAudio) {
            binding.btnMusicAction.visibility = View.GONE
        } else {
            binding.btnMusicAction.visibility = View.VISIBLE
        }
    }

    /** The editor's names for [refreshMusicBar]. */
    fun refreshMusic() = refreshMusicBar()

    fun refreshMusicState() = refreshMusicBar()

    fun updateSelectedMusic() = refreshMusicBar()

    fun loadMusic() = refreshMusicBar()

    fun refreshMusicBar() {
        // Callers such as the result callback and the aliases may run when the view is not bound,
        // and binding access would fail then.
        if (!hasBinding()) {
            return
        }
        val mediaDataRepository = MediaDataRepository.INSTANCE
        if (mediaDataRepository.hasAudio()) {
            // The first audio entry drives the bar, and when it is the theme audio, showMusicInfo
            // hides the action button.
            if (mediaDataRepository.audioListKotlin!![0] == mediaDataRepository.themeAudio) {
                binding.musicGroup.visibility = View.VISIBLE
                showMusicInfo(mediaDataRepository.themeAudio!!)
            } else {
                binding.musicGroup.visibility = View.VISIBLE
                showMusicInfo(mediaDataRepository.audioListKotlin!![0])
            }
        } else {
            // With no audio, a theme still shows its own track; otherwise the whole group and the
            // action button are hidden.
            if (mediaDataRepository.checkIsTheme()) {
                binding.musicGroup.visibility = View.VISIBLE
                showMusicInfo(mediaDataRepository.themeAudio!!)
            } else {
                binding.musicGroup.visibility = View.GONE
                binding.btnMusicAction.visibility = View.GONE
            }
        }
    }
}
