package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.databinding.VmgAllThemeActivityBinding
import com.prisario.videoeditor.fragment.MyThemeFragment
import com.prisario.videoeditor.fragment.ThemeSearchFragment
import com.prisario.videoeditor.fragment.VMGTypeThemeFragment
import kotlinx.coroutines.launch
import theme.ThemeRepository
import theme.download.ThemeManager
import video.maker.photo.music.slideshow.R

/**
 * The theme library: one page of themes per category of the theme catalogue and one of the
 * downloaded themes, under tabs; the toolbar opens the favourites and the deletion of downloaded
 * themes, and the search. Picking a
 * theme goes on like any theme picker ([PickThemeActivity]): "open_type" 0 (the home Slideshow
 * entry) to clip selection, otherwise back to the caller as "select_theme".
 */
class VMGAllThemeActivity : PickThemeActivity<VmgAllThemeActivityBinding>() {

    private var packages: List<String> = emptyList()

    private var tabMediator: TabLayoutMediator? = null

    override fun createBinding(): VmgAllThemeActivityBinding = VmgAllThemeActivityBinding.inflate(layoutInflater)

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        readIntentExtras()
        binding.toolbar.setTitle(R.string.g1_all_themes_title)
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The favourites and the downloaded themes (to delete) open through the picker's launchers.
        binding.toolbar.inflateMenu(R.menu.vmg_all_theme_menu)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_search_themes -> openSearch()
                R.id.menu_favorite_themes -> getFavoriteThemeLauncher().launch(openType)
                R.id.menu_delete_themes -> getDeleteThemeLauncher().launch(openType)
            }
            true
        }
        // The categories come with the catalogue; each load that changes them rebuilds the tabs.
        lifecycleScope.launch {
            ThemeRepository.combinedFlow.collect {
                val loaded = ThemeManager.getThemePackages()
                if (loaded != packages) showPackages(loaded)
            }
        }
    }

    /** The search page over the library; back leaves it. */
    private fun openSearch() {
        val page = ThemeSearchFragment().apply { arguments = Bundle().apply { putInt("open_type", openType) } }
        supportFragmentManager.beginTransaction().add(android.R.id.content, page).addToBackStack(null).commit()
    }

    /** A page per category, then the downloaded themes. */
    private fun showPackages(loaded: List<String>) {
        tabMediator?.detach()
        packages = loaded.toList()
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = packages.size + 1

            override fun createFragment(position: Int): Fragment =
                if (position == packages.size) MyThemeFragment()
                else VMGTypeThemeFragment().apply { arguments = Bundle().apply { putInt("themeType", position) } }
        }
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == packages.size) getString(R.string.i11_my_themes)
            else ThemeManager.getPackageDisplayName(packages[position], resources)
        }.also { it.attach() }
    }
}
