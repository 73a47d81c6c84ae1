package com.prisario.videoeditor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.fragment.DurationFragment
import com.prisario.videoeditor.fragment.SelectMultiMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment

/**
 * The editor's bottom pages, one per menu entry. A page is chosen by the entry's title (the name
 * of its string resource), which is also its key in [getFragmentMap]. All pages are created up
 * front, so the editor can reach any page before it has been shown.
 */
class FunctionsPagerAdapter(activity: EditorActivity, menus: List<MenuItem>) : FragmentStateAdapter(activity) {

    private val fragments = ArrayList<Fragment>()
    private val fragmentMap = LinkedHashMap<String, Fragment>()

    /** Bumped when the menus change, so the pager treats every page as new. */
    private var generation = 0L

    init {
        build(menus)
    }

    private fun build(menus: List<MenuItem>) {
        fragments.clear()
        fragmentMap.clear()
        for (menu in menus) {
            val key = menu.title
            val fragment = createPage(key)
            fragments.add(fragment)
            fragmentMap[key] = fragment
        }
    }

    private fun createPage(key: String): Fragment = when (key) {
        "edit", "clip_edit" -> EditPhotoFragment()
        "music" -> SelectMultiMusicFragment()
        "transition" -> TransitionSeriesFragment()
        "activity_editor_frame" -> InnerBorderTabFragment()
        "activity_editor_effect" -> ParticlesCategoryTabFragment()
        "canvas" -> SetRatioFragment()
        "duration" -> DurationFragment()
        "theme" -> ThemeTabFragment()
        else -> throw IllegalArgumentException("No editor page for menu $key")
    }

    fun getFragments(): List<Fragment>? = fragments

    fun getFragmentMap(): Map<String, Fragment> = fragmentMap

    /** Replaces the pages with those of the new menus. */
    fun setMenus(menus: List<MenuItem>) {
        generation++
        build(menus)
        notifyDataSetChanged()
    }

    /**
     * After the activity is recreated the fragment manager brings back the pager pages of the old
     * instance. They are removed, so the pager shows this adapter's pages; other fragments (an
     * editor shown over the preview) stay.
     */
    fun restoreFragments(fragmentManager: FragmentManager) {
        val stale = fragmentManager.fragments.filter { it.tag?.startsWith("f") == true && it !in fragments }
        if (stale.isEmpty()) return
        val transaction = fragmentManager.beginTransaction()
        for (fragment in stale) {
            transaction.remove(fragment)
        }
        transaction.commitNowAllowingStateLoss()
    }

    fun release() {
        fragments.clear()
        fragmentMap.clear()
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = generation * 1000L + position

    override fun containsItem(itemId: Long): Boolean {
        val position = itemId - generation * 1000L
        return position >= 0 && position < fragments.size
    }
}
