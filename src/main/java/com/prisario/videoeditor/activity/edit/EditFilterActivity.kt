/*
 * Hosts the filter and adjust editor fragment in a bare container and turns the editor's save
 * event into the screen's result. The caller's triple travels as three intent extras, which
 * initView copies into the fragment's arguments under the same keys. Back presses go to the
 * fragment while it is attached.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import kotlinx.coroutines.launch
import video.maker.photo.music.slideshow.R

/**
 * Screen of the filter and adjust editor: it hosts EditFilterFragment and hands it the back
 * press. Once the fragment saves (EditorViewModel.saveEvent) the screen's result is RESULT_OK.
 */
class EditFilterActivity : BaseActivity() {

    /**
     * Input: (preview configuration, tab 0 filter or 1 adjust, index of the clip to select).
     * Output: true when the edits were saved.
     */
    class EditFilterActivityContract : ActivityResultContract<Triple<MediaConfig, Int, Int>, Boolean>() {
        /**
         * MediaConfig is put as a Parcelable extra; initView reads it back with
         * getParcelableExtra.
         */
        override fun createIntent(context: Context, input: Triple<MediaConfig, Int, Int>): Intent {
            return Intent(context, EditFilterActivity::class.java).apply {
                putExtra(EXTRA_MEDIA_CONFIG, input.first)
                putExtra(EXTRA_TAB_TYPE, input.second)
                putExtra(EXTRA_CLIP_INDEX, input.third)
            }
        }

        /**
         * Any other code, such as leaving without a save, parses as false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    override fun createContentView(): View {
        // This container id is the one the fragment transaction in initView targets.
        return FrameLayout(this).apply { id = R.id.fl_containner }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Only on first creation. After recreation the fragment manager restores the fragment
        // under TAG, and adding another would stack a second one.
        if (savedInstanceState == null) {
            val fragment = EditFilterFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("mediaConfig", intent.getParcelableExtra<MediaConfig>(EXTRA_MEDIA_CONFIG))
                putInt("tab_type", intent.getIntExtra(EXTRA_TAB_TYPE, 0))
                // Missing extras fall back to 0, which is the filter tab and the first clip.
                putInt("edit_clip_index", intent.getIntExtra(EXTRA_CLIP_INDEX, 0))
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_containner, fragment, TAG).commit()
        }
        val viewModel = ViewModelProvider(this)[EditorViewModel::class.java]
        lifecycleScope.launch {
            // Only true sets the result and false leaves it unchanged, so once a save has happened
            // the screen returns RESULT_OK even if later events are false.
            viewModel.saveEvent.collect { saved ->
                if (saved) setResult(Activity.RESULT_OK)
            }
        }
        // Tied to this activity's lifecycle and always enabled, so every back press lands here.
        // The fragment handles it while attached; otherwise the screen finishes with whatever
        // result is already set.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentByTag(TAG) as? EditFilterFragment
                if (fragment != null && fragment.isAdded) {
                    fragment.onBackPressed()
                } else {
                    finish()
                }
            }
        })
    }

    companion object {
        private const val TAG = "EditFilterFragment"
        private const val EXTRA_MEDIA_CONFIG = "mediaConfig"
        private const val EXTRA_TAB_TYPE = "tab_type"
        private const val EXTRA_CLIP_INDEX = "edit_clip_index"
    }
}
