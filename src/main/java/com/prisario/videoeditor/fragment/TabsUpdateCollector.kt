/*
 * Rebuilds the tab strip each time a new pair of tab icons and page item types is collected. It
 * then emits on the fragment's event flow, which releases the wait in TabScrollCoroutine.
 */
package com.prisario.videoeditor.fragment

import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.FlowCollector
import video.maker.photo.music.slideshow.R

class TabsUpdateCollector(private val fragment: MyStickerDialogFragment, private val pager: ViewPager2) : FlowCollector<Pair<ArrayList<Any>, IntArray>> {
    override suspend fun emit(value: Pair<ArrayList<Any>, IntArray>) {
        updateTabs(value)
    }

    private suspend fun updateTabs(pair: Pair<ArrayList<Any>, IntArray>) {
        // The old mediator is detached first, so that only the new one stays bound to the
        // TabLayout and the pager.
        fragment.tabMediator?.detach()
        fragment.tabMediator = TabLayoutMediator(fragment.tabLayout!!, pager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val data = pair.first
            tab.text = null
            val icon = data[position]
            // String entries are loaded by Glide and show the fallback icon in the meantime. Any
            // other entry must be an Int drawable id.
            if (icon is String) {
                tab.setIcon(R.drawable.loading_fail)
                Glide.with(fragment.requireActivity()).load(icon).placeholder(R.drawable.loading_fail).into(TabIconTarget(tab))
            } else {
                tab.setIcon(icon as Int)
            }
        })
        fragment.tabMediator!!.attach()
        fragment.pagerAdapter!!.setItemTypes(pair.second)
        fragment.pagerAdapter!!.notifyDataSetChanged()
        fragment.eventFlow.emit(Unit)
    }
}
