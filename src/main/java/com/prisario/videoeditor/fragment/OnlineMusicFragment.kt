/*
 * Shows one tab per music type from MusicLibrary.typeNames, each backed by a TypeMusicFragment in
 * a ViewPager2 whose tab titles come from TabLayoutMediator. A tab listener keeps selectedTab
 * current so that search filters only the visible type's list. At start the pager opens on the tab
 * matching the repository's theme audio type, then MusicLibrary.refresh is called. Pull-to-refresh
 * starts the online music loader.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.LayoutOnlineMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import download.MusicLoader as OnlineResourceLoader
import common.NetworkUtil
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

class OnlineMusicFragment : ViewBindingFragment<LayoutOnlineMusicBinding>(),
	EditMusicFragment.EditMusicListener,
	SwipeRefreshLayout.OnRefreshListener {
	private lateinit var viewModel: EditorViewModel
	/**
	 * Filled in onInitView in the same order as titles and cleared in onDestroyView;
	 * createFragment returns these prebuilt instances.
	 */
	val fragments: MutableList<TypeMusicFragment> = mutableListOf()
	private var selectedTab = 0

	val titles = MusicLibrary.typeNames

	override fun onInitView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
		viewModel = ViewModelProvider(baseActivity).get(EditorViewModel::class.java)
		binding.root.setNestedScrollingEnabled(true)

		titles.forEach {
			val fragment = TypeMusicFragment.newInstance(it)
			fragments.add(fragment)
		}

		// Pager state saving is off, and up to six pages on each side of the current one are kept
		// alive.
		binding.viewPager.setSaveEnabled(false)
		binding.viewPager.setOffscreenPageLimit(6)
		binding.viewPager.setAdapter(object : FragmentStateAdapter(this) {
			override fun createFragment(position: Int): Fragment {
				return fragments[position]
			}

			override fun getItemCount(): Int {
				return titles.size
			}
		})
		binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab?) {
				// Throws if the tab is null; the stored index is what search uses.
				selectedTab = tab!!.position
			}

			override fun onTabUnselected(tab: TabLayout.Tab?) {
			}

			override fun onTabReselected(tab: TabLayout.Tab?) {
			}
		})

		TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
			tab.text = MusicLibrary.getTypeDisplayName(titles[position], resources)
		}.attach()

		// Without a network connection only a toast is shown; setup still continues.
		if (!NetworkUtil.isConnected(baseActivity.applicationContext)) {
			ToastUtils.show(
				context,
				R.string.network_request_exception,
				500
			)
		}

		// The audio's type is used directly as the page index, so a type of 2 opens the third tab.
		if (!StringUtils.isNull(MediaDataRepository.getInstance().themeAudio)) {
			val themeAudio: AudioMediaItem = MediaDataRepository.getInstance().themeAudio!!
			val type = themeAudio.getType()
			binding.viewPager.setCurrentItem(type)
			selectedTab = type
			binding.viewPager.setCurrentItem(selectedTab)
		}
		MusicLibrary.refresh()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		fragments.clear()
	}

	override fun createBinding(inflater: LayoutInflater): LayoutOnlineMusicBinding {
		return LayoutOnlineMusicBinding.inflate(inflater)
	}

	override fun search(matchText: String) {
		// Skips filtering when the list is empty, such as after onDestroyView, or when the index
		// is past the end.
		if (!StringUtils.isEmpty(fragments) && selectedTab < fragments.size) {
			val fragment = fragments[selectedTab]
			fragment.filterMusic(matchText)
		}
	}

	override fun onRefresh() {
		// A pull-to-refresh starts the online music loader.
		OnlineResourceLoader.startMusicLoad()
	}

	override fun attachAppBarLayout(appBarLayout: AppBarLayout) {
	}

	fun selectTab(position: Int) {
		// Ignored when the binding is gone, the position is negative or already current; otherwise
		// the pager scrolls there with animation.
		if (isBindingAvailable() && position >= 0 && binding.viewPager.currentItem != position) {
			binding.viewPager.setCurrentItem(position, true)
		}
	}
}
