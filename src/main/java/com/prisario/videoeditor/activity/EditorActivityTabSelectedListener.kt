/*
 * Routes tab selection in the editor: tabs 0 to size-1 switch the functions pager, and one extra
 * trailing tab opens MenuSortActivity for a result.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.entity.MenuItem

class EditorActivityTabSelectedListener(
    private val menuItems: List<MenuItem>,
    private val activity: EditorActivity,
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // With 5 menu items, tab 5 is the trailing tab and starts MenuSortActivity with request
        // code 9.
        if (tab.position == menuItems.size) {
            val intent = Intent(activity, MenuSortActivity::class.java)
            activity.startActivityForResult(intent, 9)
        } else {
            activity.binding.functionsPager.currentItem = tab.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Reselecting the sort tab does nothing, so opening it again needs another tab selected first.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
