/*
 * Checks the theme library's search screen and the store behind its history. The first test opens
 * the ThemeSearchFragment from the toolbar menu and sets text on the binding's g. It waits for q's
 * list to narrow to one theme, then dispatches window insets for the keyboard showing and hiding
 * so that the text is saved. It backs out, reopens the search, and expects the saved text again as
 * the first child of t. The second test drives SearchHistoryPreference directly to check
 * deduplication, order and the size cap.
 */
package com.prisario.videoeditor

import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.activity.VMGAllThemeActivity
import com.prisario.videoeditor.fragment.ThemeSearchFragment
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.utils.SearchHistoryPreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import video.maker.photo.music.slideshow.R

/** J7/J11: the library's search finds a theme by name and keeps what was searched. */
@RunWith(RobolectricTestRunner::class)
class ThemeSearchTest : ThemeTest() {

    @Test
    fun searchFindsAThemeByNameAndKeepsItsHistory() {
        val library = openLibraryFromHome(opened)
        val search = openSearch(library).getBinding()!!
        search.g.setText("road")
        // The list must equal exactly ["road_trip"], so any other theme that also matched road
        // would fail the wait.
        MediaFixture.waitFor("the theme found") {
            (search.q.adapter as TypeThemeFragment.ThemeAdapter).getItems()?.map { it.name } == listOf("road_trip")
        }
        // The keyboard shows and hides (the window's insets): the text goes into the history.
        for (shown in listOf(true, false)) {
            // Only the ime type's visibility differs between the two dispatches; the insets are
            // sent to the decor view, and the search screen picks them up from there.
            ViewCompat.dispatchApplyWindowInsets(library.window.decorView,
                WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.ime(), shown).build())
        }
        // The newest history entry is expected as child 0.
        MediaFixture.waitFor("the history saved") { (search.t.getChildAt(0) as TextView).text.toString() == "road" }
        // Going back removes the search fragment; otherwise the single() call in the second
        // openSearch would throw on finding two.
        library.onBackPressedDispatcher.onBackPressed()
        HomeRobot.idle()

        val again = openSearch(library).getBinding()!!
        MediaFixture.waitFor("the history kept") { (again.t.getChildAt(0) as TextView).text.toString() == "road" }
    }

    @Test
    fun theHistoryKeepsEachTextOnceNewestFirstAndAtMostTen() = runBlocking {
        val history = SearchHistoryPreference(RuntimeEnvironment.getApplication())
        (1..11).forEach { history.saveHistory("t$it") }
        history.saveHistory("t5")
        assertEquals(listOf("t5", "t11", "t10", "t9", "t8", "t7", "t6", "t4", "t3", "t2"), history.historyFlow().first())
    }

    private fun openSearch(library: VMGAllThemeActivity): ThemeSearchFragment {
        // performIdentifierAction fires the menu item as a tap would, without the toolbar having
        // to be drawn.
        library.binding.toolbar.menu.performIdentifierAction(R.id.menu_search_themes, 0)
        HomeRobot.idle()
        return library.supportFragmentManager.fragments.filterIsInstance<ThemeSearchFragment>().single()
    }
}
