package com.prisario.videoeditor

import android.app.Activity
import android.widget.TextView
import com.prisario.videoeditor.activity.MenuSortActivity
import com.prisario.videoeditor.adapter.MenuSortAdapter
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import video.maker.photo.music.slideshow.R

/** J7: the menu order set in MenuSortActivity is kept and used by the editor's tabs. */
@RunWith(RobolectricTestRunner::class)
class J14MenuSortTest {

    /** The saved order lives in the settings store, which outlasts a test: later tests get the arrays' order. */
    @After
    fun resetOrder() {
        SharedPreferencesUtil.removeKey("save_local_menu_sort")
    }

    @Test
    fun aNewMenuOrderReachesTheEditorsTabs() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val tabs = editor.binding.functionTabs
        fun title(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.text).text.toString()
        assertEquals(editor.getString(R.string.edit), title(0))
        // The tab after the menu items opens the sort screen under request code 9.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(MenuSortActivity::class.java.name, started.intent.component!!.className)
        assertEquals(9, started.requestCode)

        val sort = Robolectric.buildActivity(MenuSortActivity::class.java, started.intent).setup().get()
        val list = sort.binding.rvMenuSort
        // Drag "edit" below "transition", then save.
        (list.adapter as MenuSortAdapter).onItemMove(0, 2)
        shadowOf(sort).clickMenuItem(R.id.agree_save)
        assertTrue(sort.isFinishing)
        assertTrue(EditorRobot.idleUntil(10) {
            SharedPreferencesUtil.getDataList("save_local_menu_sort", MenuItem::class.java).firstOrNull()?.title == "music"
        })

        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null)
        EditorRobot.idle(3)
        assertEquals(editor.getString(R.string.music), title(0))
        assertEquals(editor.getString(R.string.edit), title(2))
        assertEquals(editor.functionsAdapter!!.getFragments()!!.size + 1, tabs.tabCount)
    }
}
