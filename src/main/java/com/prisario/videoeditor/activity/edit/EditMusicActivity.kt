package com.prisario.videoeditor.activity.edit

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.BackPressHandler
import com.prisario.videoeditor.fragment.EditMusicFragment
import video.maker.photo.music.slideshow.R

/**
 * The music screen on its own (outside the editor): it hosts one EditMusicFragment, which reads
 * and writes the shared MusicViewModel of this activity.
 */
class EditMusicActivity : BaseActivity() {

    /**
     * State of the music screen kept across its pages: the track currently shown in the cutter.
     */
    class MusicViewModel : ViewModel() {
        var currentAudio: AudioMediaItem? = null
    }

    override fun createContentView(): View {
        return FrameLayout(this).apply { id = R.id.fl_containner }
    }

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_containner, EditMusicFragment())
                .commit()
        }
    }

    /**
     * The fragment may take the back press (it closes its search panel first).
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_containner)
        if (fragment is BackPressHandler && fragment.isReady()) {
            return
        }
        super.onBackPressed()
    }
}
