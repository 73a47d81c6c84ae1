/*
 * Follows a theme from the library to the editor. The test checks the tab titles and page lists,
 * then taps hearts to download it from the local server. It waits for state 3 with the cover and
 * music on disk. A second tap sets MediaDataRepository.currentSlideShow to hearts and starts the
 * clip picker. Picking one clip and pressing Next opens the editor with a theme page, and hearts
 * is still the current slideshow. The second tap only reaches the picker after the download has
 * ended, so the steps must run in this order.
 */
package com.prisario.videoeditor

import com.prisario.videoeditor.ThemeRobot.holder
import com.prisario.videoeditor.ThemeRobot.names
import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.ThemeRobot.page
import com.prisario.videoeditor.ThemeRobot.state
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.DeleteThemeActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.VMGAllThemeActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.MyThemeFragment
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.fragment.VMGTypeThemeFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.model.download.DownloadProgressView2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import downloader.MusicDownloader
import resource.ResourcePaths
import server.LocalDownloadServer
import theme.download.DownloadDataHelper
import theme.download.ThemeManager
import video.maker.photo.music.slideshow.R
import java.io.File

/** J7/J11: the theme library, from the home Slideshow entry to the editor in theme mode. */
@RunWith(RobolectricTestRunner::class)
class ThemeLibraryTest : ThemeTest() {

    @Test
    fun aThemeFromTheLibraryIsDownloadedAndStartsASlideshowInThemeMode() {
        val library = openLibraryFromHome(opened)
        val tabs = library.binding.tabLayout
        // Three type names come from the served data; the last tab's title comes from the app's
        // string resources.
        assertEquals(listOf("love", "birthday", "travel", library.getString(R.string.i11_my_themes)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Party"), names(page(library, 1), 1))
        val love = page(library, 0)
        // Hearts comes before Roses here, while the love banner page lists Roses first, so each
        // list keeps its own order.
        assertEquals(listOf("Hearts", "Roses"), names(love, 2))

        // Not downloaded: the tap fetches the package through the code's downloader, then shows it downloaded.
        val hearts = holder(library, love, 0)
        // Waiting for the mark first means the tap is taken as a download request.
        MediaFixture.waitFor("the download mark") { hearts.getDownloadIcon()!!.visibility == View.VISIBLE }
        hearts.itemView.performClick()
        MediaFixture.waitFor("the downloaded state") { state(hearts) == 3 }
        val entity = hearts.getEntity()!!
        assertTrue(File(entity.savePath!!, "cover.png").isFile)
        assertTrue(File(entity.musicLocalPath!!).isFile)
        // Downloading alone starts no screen.
        assertNull(shadowOf(library).nextStartedActivity)

        // Downloaded: the tap takes the theme and opens the clip picker.
        HomeRobot.idle()
        hearts.itemView.performClick()
        // The picker may be started asynchronously; peek leaves the intent for the next read.
        MediaFixture.waitFor("the clip picker") { shadowOf(library).peekNextStartedActivity() != null }
        val pickerIntent = shadowOf(library).nextStartedActivity
        assertEquals(SelectClipActivity::class.java.name, pickerIntent.component?.className)
        assertEquals("hearts", MediaDataRepository.currentSlideShow?.name)

        // The picker's Next opens the editor in theme mode, with its theme page.
        val pickerController = Robolectric.buildActivity(SelectClipActivity::class.java, pickerIntent).setup().visible()
        opened += pickerController
        val picker = pickerController.get()
        // The grid is the first child of fl_containner, found the same way as in the preview test.
        val grid = picker.findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView
        MediaFixture.waitFor("the grid") { (grid.adapter?.itemCount ?: 0) > 0 }
        MediaFixture.layout(picker.window.decorView)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        HomeRobot.idle()
        picker.binding.confirmButton.performClick()
        HomeRobot.idle()
        val editorIntent = shadowOf(picker).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, editorIntent?.component?.className)
        val editorController = Robolectric.buildActivity(EditorActivity::class.java, editorIntent).setup().visible()
        opened += editorController
        val editor = editorController.get()
        EditorRobot.idle()
        assertTrue(HomeRobot.texts(editor.window.decorView).contains(editor.getString(R.string.slideshow)))
        // Polls until the editor's functions adapter holds a ThemeTabFragment under the key theme.
        MediaFixture.waitFor("the theme page") { editor.functionsAdapter?.getFragmentMap()?.get("theme") is ThemeTabFragment }
        assertEquals("hearts", MediaDataRepository.currentSlideShow?.name)
    }
}
