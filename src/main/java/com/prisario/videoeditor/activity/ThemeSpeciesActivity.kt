/*
 * Hosts a TypeThemeFragment for one theme type and reacts when a theme is picked. With open_type 0
 * it makes the theme current through MediaDataRepository, launched on the lifecycle scope by a
 * launch helper, then opens SelectClipActivity. Any other mode returns the theme to the caller as
 * an activity result and finishes. handleIntent sets the two mode fields that createFragment and
 * selectTheme read.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.ThemeEditorConfig
import launcher.LaunchHelper

class ThemeSpeciesActivity : SingleFragmentWithToolbarActivity() {

    override fun getTitleRes(): Int {
        TODO()
    }

    private var themeType = 0
    private var openType = 0

    private val helper = LaunchHelper.from(this)

    private fun selectThemeEntity(themeEntity: SlideshowEntity, t: ThemeSpeciesActivity) {
        MediaDataRepository.getInstance().setCurrentSlideEntity(themeEntity) { success -> setThemeEntity(t, success) }
    }

    private fun setThemeEntity(t: ThemeSpeciesActivity, success: Boolean) {
        if (success) {
            // When the watermark is hidden, navigation goes through ActionGate; otherwise the clip
            // picker opens directly.
            if (ThemeEditorConfig.isWatermarkHidden()) {
                ActionGate.guard(t) { t.openActivity(SelectClipActivity::class.java) }
            } else {
                t.openActivity(SelectClipActivity::class.java)
            }
        }
    }

    fun selectTheme(themeEntity: SlideshowEntity) {
        if (openType == 0) {
            val t = this
            helper.launchWithErrorHandling(lifecycleScope) { selectThemeEntity(themeEntity, t) }
        } else {
            // Any nonzero open_type, such as 1, skips the repository and hands the theme back
            // under select_theme with RESULT_OK.
            val intent = Intent(this, EditorActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            intent.putExtra("select_theme", themeEntity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun createFragment(): Fragment {
        return TypeThemeFragment.newInstance(themeType)
    }

    override fun handleIntent(intent: Intent?) {
        // A missing intent or extra falls back to 0, which selects the in-place path in
        // selectTheme.
        themeType = intent?.getIntExtra("theme_type_index", 0) ?: 0
        openType = intent?.getIntExtra("open_type", 0) ?: 0
    }

    companion object
}
