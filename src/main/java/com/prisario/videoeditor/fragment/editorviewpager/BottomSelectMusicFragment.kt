package com.prisario.videoeditor.fragment.editorviewpager

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditMusicActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import video.maker.photo.music.slideshow.R
import java.util.Locale

/**
 * The editor's music page: the project's music tracks with their lengths, and a button that
 * opens the music screen. The editor refreshes the page when music changes (request code 2 of
 * its result handling covers the music screen).
 */
class BottomSelectMusicFragment : BaseFragment() {

    private var trackList: LinearLayout? = null

    override fun createContentView(inflater: LayoutInflater): View {
        val context = inflater.context
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        val change = Button(context)
        change.setText(R.string.g4_music_change)
        change.setOnClickListener { openMusicScreen() }
        root.addView(change)
        val scroll = ScrollView(context)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        scroll.addView(list)
        root.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        trackList = list
        refreshMusic()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackList = null
    }

    private fun openMusicScreen() {
        val activity = activity as? EditorActivity ?: return
        activity.pausePreview()
        activity.startActivityForResult(Intent(activity, EditMusicActivity::class.java), REQUEST_MUSIC)
    }

    /** Lists the project's music again. */
    fun refreshMusic() {
        val list = trackList ?: return
        list.removeAllViews()
        val tracks = MediaDataRepository.getInstance().getAudioList()
        if (tracks.isEmpty()) {
            list.addView(row(getString(R.string.g4_music_none)))
            return
        }
        for (track in tracks) {
            val name = track.title ?: track.path?.substringAfterLast('/') ?: ""
            list.addView(row(name + "  " + formatTime(track.duration)))
        }
    }

    private fun row(text: String): TextView {
        val view = TextView(requireContext())
        view.text = text
        view.setTextColor(Color.WHITE)
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()
        view.setPadding(0, pad, 0, pad)
        return view
    }

    private fun formatTime(ms: Long): String {
        val seconds = ms / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        /** The editor refreshes its music for this request code. */
        const val REQUEST_MUSIC = 2
    }
}
