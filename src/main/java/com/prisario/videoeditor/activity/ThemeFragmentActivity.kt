package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarBinding
import com.prisario.videoeditor.fragment.TypeThemeFragment
import video.maker.photo.music.slideshow.R

/**
 * The themes of one type (extra "theme_type_index") in a theme grid. Picking one goes on like any
 * theme picker: with open type 0 to clip selection, otherwise back to the caller.
 */
class ThemeFragmentActivity : PickThemeActivity<SingleFragmentWithToolbarBinding>() {

    override fun createBinding(): SingleFragmentWithToolbarBinding =
        SingleFragmentWithToolbarBinding.inflate(layoutInflater)

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        readIntentExtras()
        binding.toolbar.setTitle(R.string.theme)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) {
            val themeType = intent.getIntExtra("theme_type_index", ALL_THEMES)
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, TypeThemeFragment.newInstance(themeType))
                .commitNow()
        }
    }

    companion object {
        /** Theme type index of the list holding every theme. */
        private const val ALL_THEMES = 9
    }
}
