/*
 * Opens the theme library and takes the only theme on the travel page. It waits until that theme
 * shows its download mark, stops the theme server, and taps the theme. The holder's state goes to
 * 1 at once and later returns to 0 with the mark shown again. No package is left at the save path
 * and no screen is started, so a failed download leaves the theme as it was.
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

/** J7/J11: a theme download with the server stopped. */
@RunWith(RobolectricTestRunner::class)
class ThemeDownloadFailureTest : ThemeTest() {

    @Test
    fun withTheServerStoppedADownloadFailsAndTheThemeStaysToDownload() {
        val library = openLibraryFromHome(opened)
        // Page 2 is the travel tab in the library's tab order.
        val travel = page(library, 2)
        assertEquals(listOf("Road trip"), names(travel, 1))
        val road = holder(library, travel, 0)
        // Waiting for the mark first means the tap below is handled as a download request.
        MediaFixture.waitFor("the download mark") { road.getDownloadIcon()!!.visibility == View.VISIBLE }
        // Stopped before the tap, so the request made by the tap cannot reach the server.
        ThemeRobot.stop()
        road.itemView.performClick()
        // The state changes while handling the click, before any download work completes.
        assertEquals(1, state(road))
        MediaFixture.waitFor("the download to end") { state(road) == 0 && road.getDownloadIcon()!!.visibility == View.VISIBLE }
        assertTrue(!File(road.getEntity()!!.savePath!!).exists())
        // A failed download must not go on to the clip picker.
        assertNull(shadowOf(library).nextStartedActivity)
    }
}
