/*
 * Sets one playback volume for every video clip of the project from a seek bar that runs 0 to 100.
 * The clips are gathered once when the view is built and are then changed live while the bar
 * moves; nothing is written when a drag ends.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository

/**
 * The volume page of the editor's bottom dialog: the clips' own sound, 0 to 100, set on every
 * video of the project and on the preview.
 */
class VolumeFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater): View {
        // Only video items have a sound of their own; if the project has none, the list is empty
        // and the bar changes no clip.
        val videos = MediaDataRepository.getInstance().dataOperate.filterIsInstance<VideoMediaItem>()
        val seekBar = SeekBar(inflater.context)
        seekBar.max = 100
        // The bar starts at the first video's volume scaled to 0..100, for example 0.25 gives 25;
        // with no videos it starts at 100.
        seekBar.progress = Math.round((videos.firstOrNull()?.playVolume ?: 1f) * 100)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each move, by the user or by code, writes progress / 100 to every clip, so 50
                // gives 0.5; the preview then receives the raw 0..100 value.
                for (item in videos) item.playVolume = progress / 100f
                (activity as? EditorActivity)?.mediaPreview?.setVideoVolume(progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        return seekBar
    }
}
