package com.prisario.videoeditor.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisario.videoeditor.base.BaseFragment

/**
 * Pages of the music screen. The list is the caller's own: a page may be replaced in it (the
 * search page takes the Online slot) and then notifyItemChanged(position) swaps the shown
 * fragment, because each page's item id is the identity of its fragment.
 */
class MusicViewPager(
    fragment: Fragment,
    private val fragments: List<BaseFragment>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    override fun getItemId(position: Int): Long =
        System.identityHashCode(fragments[position]).toLong()

    override fun containsItem(itemId: Long): Boolean =
        fragments.any { System.identityHashCode(it).toLong() == itemId }
}
