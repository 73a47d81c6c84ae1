/*
 * Drives the theme library through a full download-and-delete cycle. A theme on page 1 is
 * downloaded by a tap and then appears on page 3's downloaded list. It is then removed through
 * DeleteThemeActivity, after which it can be downloaded again. ThemeRobot finds pages and holders,
 * and MediaFixture.waitFor polls each condition because downloads and list updates finish
 * asynchronously. Each step depends on the state the previous one left on disk and in the pages,
 * so the order matters.
 */
package com.prisario.videoeditor

import android.app.Activity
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

/** J7/J11: the downloaded themes and their deletion. */
@RunWith(RobolectricTestRunner::class)
class MyThemesTest : ThemeTest() {

    @Test
    fun myThemesListTheDownloadedThemesAndDeleteRemovesThem() {
        val library = openLibraryFromHome(opened)
        val birthday = page(library, 1)
        val holder = holder(library, birthday, 0)
        // The entity is taken before the click so that its savePath can be checked on disk after
        // the deletion and again after the second download.
        val party = holder.getEntity()!!
        holder.itemView.performClick()
        MediaFixture.waitFor("party downloaded") { state(holder) == 3 }
        val mine = page(library, 3)
        MediaFixture.waitFor("my themes") { mine.adapter?.itemCount == 1 }
        // Holders exist only for laid-out positions, so the decor view is laid out and idled
        // first; otherwise findViewHolderForAdapterPosition returns null and the !! throws.
        MediaFixture.layout(library.window.decorView)
        HomeRobot.idle()
        assertEquals("Party", mine.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_theme_name).text)

        // The toolbar's delete opens the downloaded themes; an item's delete asks, then removes its files.
        library.binding.toolbar.menu.performIdentifierAction(R.id.menu_delete_themes, 0)
        HomeRobot.idle()
        // Robolectric only records the started intent, so the delete screen is built by hand from
        // that same intent, which carries any extras the library put on it.
        val intent = shadowOf(library).nextStartedActivity
        assertEquals(DeleteThemeActivity::class.java.name, intent.component?.className)
        val deleteController = Robolectric.buildActivity(DeleteThemeActivity::class.java, intent).setup().visible()
        // Added to opened, the controller list inherited from ThemeTest, beside the library.
        opened += deleteController
        val delete = deleteController.get()
        MediaFixture.waitFor("the downloaded themes") { delete.binding.recyclerView.adapter?.itemCount == 1 }
        MediaFixture.layout(delete.window.decorView)
        HomeRobot.idle()
        delete.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_icon).performClick()
        HomeRobot.idle()
        // The item's delete icon opens a confirmation; clicking its delete label confirms. The
        // wait then requires both that the folder is gone and that the delete list is empty.
        MediaFixture.clickText(delete.getString(R.string.g3_delete))
        MediaFixture.waitFor("the files removed") { !File(party.savePath!!).exists() && delete.binding.recyclerView.adapter?.itemCount == 0 }
        // Back hands the deleted themes to the library, whose pages hear of it on the bus.
        delete.onBackPressed()
        // The shadow does not pass results between activities, so the delete screen's result
        // intent is handed to the library by hand, together with the intent that opened it.
        shadowOf(library).receiveResult(intent, Activity.RESULT_OK, shadowOf(delete).resultIntent)
        MediaFixture.waitFor("my themes emptied") { mine.adapter?.itemCount == 0 }

        // Deleted, the theme is to download again, and a tap downloads it anew.
        val again = holder(library, page(library, 1), 0)
        MediaFixture.waitFor("the download mark") { state(again) == 0 && again.getDownloadIcon()!!.visibility == View.VISIBLE }
        again.itemView.performClick()
        MediaFixture.waitFor("party downloaded again") { state(again) == 3 && File(party.savePath!!, "cover.png").isFile }
        // The delete intent was already taken from the queue, so null here means the second tap
        // downloaded in place without starting any activity.
        assertNull(shadowOf(library).nextStartedActivity)
    }
}
