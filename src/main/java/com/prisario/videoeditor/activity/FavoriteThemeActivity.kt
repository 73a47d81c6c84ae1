package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.ThemeFavoriteFragment
import com.prisario.videoeditor.utils.FavoritePreference
import video.maker.photo.music.slideshow.R

/**
 * The themes the user marked as favourite (their names are kept by [FavoritePreference]). Picking one goes on like any theme picker: with open type 0
 * to clip selection, otherwise back to the caller as "select_theme".
 */
class FavoriteThemeActivity : PickThemeActivity<SingleFragmentWithToolbarBinding>() {

    private var currentMode = 0

    override fun createBinding(): SingleFragmentWithToolbarBinding =
        SingleFragmentWithToolbarBinding.inflate(layoutInflater)

    /** 0 while picking a theme. */
    fun getCurrentMode(): Int = currentMode

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        readIntentExtras()
        binding.toolbar.setTitle(R.string.favorite_themes)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, ThemeFavoriteFragment.newInstance())
                .commitNow()
        }
    }

    /** Opens the favourites with an open type; the result is the picked theme, or null. */
    class FavoriteActivityContract : ActivityResultContract<Int, SlideshowEntity?>() {
        override fun createIntent(context: Context, input: Int): Intent =
            Intent(context, FavoriteThemeActivity::class.java).putExtra("open_type", input)

        override fun parseResult(resultCode: Int, intent: Intent?): SlideshowEntity? {
            if (intent == null) return null
            return intent.getSerializableExtra("select_theme") as SlideshowEntity?
        }
    }
}
