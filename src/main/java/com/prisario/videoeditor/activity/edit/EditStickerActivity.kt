package com.prisario.videoeditor.activity.edit

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.BackPressHandler
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import video.maker.photo.music.slideshow.R

/**
 * The sticker editor on its own screen: it hosts one EditStickerFragment, given the preview
 * settings ("mediaConfig") and, when opened for a sticker group, the group name ("group").
 */
class EditStickerActivity : BaseActivity() {

    /** The download dialog that the sticker picker shows while a sticker group downloads. */
    private val downloadDialog by lazy { DownloadADDialog(this, null) }

    override fun getDownloadAdDialog(): DownloadADDialog = downloadDialog

    override fun createContentView(): View {
        return FrameLayout(this).apply { id = R.id.fl_containner }
    }

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = EditStickerFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("mediaConfig", intent.getParcelableExtra<MediaConfig>("mediaConfig"))
                putString("group", intent.getStringExtra("group"))
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_containner, fragment)
                .commit()
        }
    }

    /** Leaving reports RESULT_OK, so the editor reloads the stickers. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_containner)
        // The fragment takes the press while it has unsaved edits (it asks to save first).
        if (fragment is BackPressHandler && fragment.isReady()) {
            return
        }
        setResult(RESULT_OK)
        super.onBackPressed()
    }
}
