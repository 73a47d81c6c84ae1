package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.activity.TextFontActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import kotlinx.coroutines.launch
import video.maker.photo.music.slideshow.R

/**
 * Screen of the subtitle (text sticker) editor: it hosts EditSubTitleFragment for the preview
 * configuration it is given. The font page of the text panel opens the font shop through
 * fontPickerLauncher; a font picked there is handed to the registered listener. Once the editor
 * saves (EditorViewModel.saveEvent) the screen's result is RESULT_OK.
 */
class EditSubTitleActivity : BaseActivity() {

    fun interface OnFontSelectedListener {
        fun onFontSelected(fontEntity: FontEntity)
    }

    /**
     * Input: the preview configuration. Output: true when the subtitles were saved.
     */
    class EditSubtitleContract : ActivityResultContract<MediaConfig, Boolean>() {
        override fun createIntent(context: Context, input: MediaConfig): Intent {
            return Intent(context, EditSubTitleActivity::class.java).putExtra(EXTRA_MEDIA_CONFIG, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    /**
     * Opens the font shop; the result is the picked font, or null.
     */
    private class PickFontContract : ActivityResultContract<Unit, FontEntity?>() {
        override fun createIntent(context: Context, input: Unit): Intent = Intent(context, TextFontActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?): FontEntity? {
            if (resultCode != Activity.RESULT_OK || intent == null) return null
            @Suppress("DEPRECATION")
            return intent.getSerializableExtra("result") as? FontEntity
        }
    }

    private var onFontSelectedListener: OnFontSelectedListener? = null

    private val fontPicker: ActivityResultLauncher<Unit> = registerForActivityResult(PickFontContract()) { font ->
        if (font != null) {
            onFontSelectedListener?.onFontSelected(font)
        }
    }

    fun fontPickerLauncher(): ActivityResultLauncher<Unit> = fontPicker

    fun setOnFontSelectedListener(listener: OnFontSelectedListener?) {
        onFontSelectedListener = listener
    }

    override fun createContentView(): View {
        return FrameLayout(this).apply { id = R.id.fl_containner }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = EditSubTitleFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_MEDIA_CONFIG, intent.getParcelableExtra<MediaConfig>(EXTRA_MEDIA_CONFIG))
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_containner, fragment).commit()
        }
        val viewModel = ViewModelProvider(this)[EditorViewModel::class.java]
        lifecycleScope.launch {
            viewModel.saveEvent.collect { saved ->
                if (saved) setResult(Activity.RESULT_OK)
            }
        }
    }

    companion object {
        private const val EXTRA_MEDIA_CONFIG = "mediaConfig"
    }
}
