/*
 * Shows the material screen: a toolbar, a TabLayout and a ViewPager2 whose pages are material
 * category fragments, with tab titles taken from the string array that
 * ThemeEditorConfig.getTabArrayRes names. onInitView sets the lazily built adapter, keeps every
 * page alive by matching offscreenPageLimit to the page count, attaches a TabLayoutMediator and
 * then selects the tab from the "index" extra. Pages that have been created are kept in
 * fragmentCache by position. Each resume emits a Unit on the view model's shared flow, and
 * destroying the activity clears the registered download listeners.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMaterialBinding
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.AppConfigHolder
import com.prisario.videoeditor.utils.TabLayoutHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.fragment.TextFragment
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment
import com.prisario.videoeditor.fragment.material.StickerFragment
import com.prisario.videoeditor.fragment.material.ThemeCategoryFragment
import launcher.LaunchHelper
import download.DownloadListenerRegistry
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 素材页
 */
class MaterialActivity : ViewBindingActivity<ActivityMaterialBinding>(), ControllerProvider {
    companion object {

    }

    val viewModel: MaterialViewModel by viewModels()

    class MaterialViewModel : ViewModel() {
        // Has no replay and no extra buffer, so emit waits until every current subscriber has
        // taken the value, and a value sent while nothing collects is dropped.
        val events = MutableSharedFlow<Unit>()
    }


    private fun handleBackClick(activity: MaterialActivity, view: View) {
        activity.onBackPressed()
    }

    private fun bindTabTitle(activity: MaterialActivity, tab: TabLayout.Tab, index: Int) {
        // The pager position indexes the title array, so the array must hold at least as many
        // entries as getItemCount returns, for example six when favorites are supported.
        tab.text = activity.resources.getStringArray(ThemeEditorConfig.getTabArrayRes())[index]
    }

    private val viewBinder = LaunchHelper.create(this)
    /**
     * Keyed by pager position; once a position has a fragment, createFragment returns that same
     * instance again instead of building a new one.
     */
    val fragmentCache = mutableMapOf<Int, Fragment>()
    override fun getController(): LaunchHelper {
        return viewBinder
    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    private fun createFragmentAdapter(activity: MaterialActivity): FragmentStateAdapter {
        return object : FragmentStateAdapter(activity) {
            override fun getItemCount(): Int {
                // offscreenPageLimit in onInitView uses the same rule, so the two must change
                // together.
                return if (ThemeEditorConfig.isFavoriteSupported) {
                    6
                } else {
                    ThemeEditorConfig.filterMode
                }
            }

            override fun createFragment(position: Int): Fragment {
                // With favorites supported, the pages are fixed: 0 theme categories, 1
                // transitions, 2 particles, 3 inner border categories, 4 stickers, and text for 5
                // or any other index.
                if (ThemeEditorConfig.isFavoriteSupported) {
                    if (fragmentCache[position] == null) {
                        when (position) {
                            0 -> {
                                fragmentCache[position] = ThemeCategoryFragment()
                            }

                            1 -> {
                                fragmentCache[position] = ThemeEditorConfig.createTransitionFragment()
                            }

                            2 -> {
                                fragmentCache[position] = ParticleCategoryFragment()
                            }

                            3 -> {
                                fragmentCache[position] = InnerBorderCategoryFragment()
                            }

                            4 -> {
                                fragmentCache[position] = StickerFragment()
                            }

                            else -> {
                                fragmentCache[position] = TextFragment()
                            }
                        }
                    }
                    // Not null here, because the when above fills the slot whenever it was empty.
                    return fragmentCache[position]!!
                } else {
                    // Otherwise ThemeEditorConfig.createFragment decides the page for each
                    // position, and the result is cached the same way.
                    var fragment = fragmentCache[position]
                    if (fragment == null) {
                        fragment = ThemeEditorConfig.createFragment(position)
                        fragmentCache[position] = fragment
                    }
                    return fragment
                }
            }
        }
    }

    override fun getDownloadAdDialog(): DownloadADDialog {
        return adDialog
    }

    /**
     * Lazy, so the adapter is built the first time onInitView assigns it to the pager.
     */
    val fragmentAdapter: FragmentStateAdapter by lazy { createFragmentAdapter(this) }

    val adDialog by lazy { createAdDialog(this) }

    private fun createAdDialog(activity: MaterialActivity): DownloadADDialog {
        return DownloadADDialog(activity, null)
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun finish() {
        super.finish()
    }

    override fun onInitView(rootView: View, savedInstanceState: Bundle?) {
        super.onInitView(rootView, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { view ->
            handleBackClick(
                this, view
            )
        }
        val resId = ThemeEditorConfig.defaultSelection
        // defaultSelection is optional; when it is present, it is converted with toInt and used as
        // a string resource id for the toolbar title.
        if (resId != null) {
            val id = resId.toInt()
            binding.toolbarTitle.text = getString(id)
        }
        val tabLayout = binding.tabLayout
        binding.viewPager.adapter = fragmentAdapter
        // Setting the limit to the full page count keeps every tab's fragment attached while the
        // user swipes between tabs.
        binding.viewPager.offscreenPageLimit = if (ThemeEditorConfig.isFavoriteSupported) {
            6
        } else {
            ThemeEditorConfig.filterMode
        }
        // The two true flags are autoRefresh and smoothScroll, so titles are rebound through
        // bindTabTitle whenever the adapter's data changes.
        TabLayoutMediator(tabLayout, binding.viewPager, true, true) { tab, position ->
            bindTabTitle(
                this, tab, position
            )
        }.attach()
        TabLayoutHelper.setupTabs(tabLayout)
        // Defaults to 0; an index outside the tab range makes getTabAt return null, so nothing is
        // selected and the pager keeps its first tab.
        val currentItem = intent.getIntExtra("index", 0)
        val tab = tabLayout.getTabAt(currentItem)
        tab?.select()
        AppConfigHolder.init()
        AppConfigHolder.load()
    }


    override fun onDestroy() {
        super.onDestroy()
        DownloadListenerRegistry.clearListeners()
    }

    override fun onResume() {
        super.onResume()
        // The emit runs in lifecycleScope, so it is cancelled if the activity is destroyed while a
        // subscriber is still taking the value.
        lifecycleScope.launch {
            viewModel.events.emit(Unit)
        }
    }


    override fun createBinding(): ActivityMaterialBinding {
        return ActivityMaterialBinding.inflate(layoutInflater)
    }
}
