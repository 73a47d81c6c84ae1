/*
 * Watches the functions pager, and when it settles on the "edit" page it refills that page's
 * select adapter from its data list. Once the constructor's fragment has data, the callback
 * removes itself. The edit page's index is its key position in the adapter's fragment map. A
 * separate helper reads the newbie-guide preferences to tell whether the edit guide is still
 * unshown.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditorActivityPageChangeCallback(
    private val activity: EditorActivity,
    private val fragment: EditPhotoFragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        val adapter = activity.functionsAdapter!!
        // Key order must follow page order for this index to match the pager; a missing "edit" key
        // gives -1, which never matches.
        val editIndex = adapter.getFragmentMap().keys.indexOf("edit")
        if (state == ViewPager2.SCROLL_STATE_IDLE && activity.binding!!.functionsPager.currentItem == editIndex) {
            val editFragment = adapter.getFragmentMap()["edit"] as EditPhotoFragment
            editFragment.getSelectAdapter().setData(editFragment.getDataList())
            activity.lifecycleScope.launch {
                // The emptiness check runs on the IO dispatcher and reads the constructor's
                // fragment, not the one looked up from the map.
                val shouldShow = withContext(Dispatchers.IO) {
                    fragment.getDataList().isEmpty()
                }
                // While the list is empty the callback stays registered, so the refill happens
                // again on the next idle.
                if (shouldShow) return@launch
                activity.binding!!.functionsPager.unregisterOnPageChangeCallback(this@EditorActivityPageChangeCallback)
            }
        }
    }
}

// True while the edit page guide has not been shown yet.
fun EditorActivity.shouldShowEditGuide(): Boolean =
    getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getInt("edit", 0) < 1
