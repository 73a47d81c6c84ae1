/*
 * Puts the theme library on screen the way a user reaches it, from the home Slideshow entry, and
 * reads back its pages, names, rows and download states. ThemeTest wraps each test with the
 * download server. serve marks the device online, copies the catalogue folder to a temporary
 * directory, starts a server on it and points ResourcePaths at it; stop shuts the server and
 * deletes the copy. Because server and folder are object-level fields, serve and stop must
 * alternate, and ThemeTest's @Before and @After keep that order. openLibraryFromHome comes first,
 * and page, names, holder and state then work on the activity it returns.
 */
package com.prisario.videoeditor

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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import downloader.MusicDownloader
import resource.ResourcePaths
import server.LocalDownloadServer
import theme.download.DownloadDataHelper
import theme.download.ThemeManager
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * The theme library as a person reaches it (home Slideshow entry), over the stand-in server serving
 * the catalogue of stubs/download-server/files. One test a class: the catalogue is loaded once per
 * process, with its themes' files placed on that test's storage.
 */
object ThemeRobot {

    /**
     * Null between tests; serve sets it and stop clears it.
     */
    var server: LocalDownloadServer? = null
    private var folder: File? = null

    /** The device is online; the server serves a copy of the catalogue's folder. */
    fun serve() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // The active network gets the internet capability, so code that checks connectivity treats
        // the device as online.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The server works on a fresh copy, so nothing done during a test changes the folder under
        // stubs, and stop can delete the copy afterwards.
        val copy = kotlin.io.path.createTempDirectory("i11-themes").toFile()
        File("stubs/download-server/files").copyRecursively(copy)
        folder = copy
        // Port 0 is passed, and the port actually used is read back from the server to build the
        // base URL below.
        server = LocalDownloadServer.start(copy, 0)
        ResourcePaths.setServerBaseUrl("http://127.0.0.1:${server!!.port}")
    }

    /**
     * Each step tolerates null fields, so stop does not throw when serve never ran.
     */
    fun stop() {
        server?.stop()
        server = null
        folder?.deleteRecursively()
    }

    /**
     * The library is built from the intent that home actually started, so it gets exactly the
     * extras home sends. Its controller joins opened so the test's teardown can close it. The wait
     * for a tab count of 4 holds the test until the categories have loaded.
     */
    fun openLibraryFromHome(opened: MutableList<ActivityController<*>>): VMGAllThemeActivity {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        home.findViewById<View>(R.id.click_slideshow).performClick()
        HomeRobot.idle()
        // This takes the intent out of the queue; if the tap started no activity, the assertion
        // below fails.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(VMGAllThemeActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(VMGAllThemeActivity::class.java, intent).setup().visible()
        opened += controller
        val library = controller.get()
        MediaFixture.waitFor("the theme categories") { library.binding.tabLayout.tabCount == 4 }
        return library
    }

    fun page(library: VMGAllThemeActivity, position: Int): RecyclerView {
        // The page switches without scrolling, so the fragment is created without an animation to
        // wait through.
        library.binding.viewPager.setCurrentItem(position, false)
        MediaFixture.waitFor("page $position") {
            MediaFixture.layout(library.window.decorView)
            // This relies on the pager's fragments being tagged with f followed by their position,
            // and it polls until the fragment's view exists.
            library.supportFragmentManager.findFragmentByTag("f$position")?.view != null
        }
        // The MyThemeFragment page exposes its list through its binding, and every other page is
        // cast to VMGTypeThemeFragment; any other fragment type makes the cast fail.
        return when (val page = library.supportFragmentManager.findFragmentByTag("f$position")) {
            is MyThemeFragment -> page.binding.recyclerView
            else -> (page as VMGTypeThemeFragment).recyclerView
        }
    }

    /**
     * This waits for the exact item count and then returns each theme's resName in list order; a
     * name can be null.
     */
    fun names(list: RecyclerView, count: Int): List<String?> {
        MediaFixture.waitFor("$count themes") { list.adapter?.itemCount == count }
        return (list.adapter as TypeThemeFragment.ThemeAdapter).getItems()!!.map { it.resName }
    }

    /**
     * The layout and idle steps bind the visible rows first; if the row at that position is not on
     * screen, the cast of a null holder throws.
     */
    fun holder(library: VMGAllThemeActivity, list: RecyclerView, position: Int): TypeThemeFragment.ThemeHolder {
        MediaFixture.layout(library.window.decorView)
        HomeRobot.idle()
        return list.findViewHolderForAdapterPosition(position) as TypeThemeFragment.ThemeHolder
    }

    fun state(holder: TypeThemeFragment.ThemeHolder) =
        holder.itemView.findViewById<DownloadProgressView2>(R.id.progress).state

}

/** A theme test class: the catalogue is served around each test. */
abstract class ThemeTest : ScreenTest() {

    /**
     * Every test in a subclass starts with the catalogue served and the device online.
     */
    @Before
    fun serve() = ThemeRobot.serve()

    @After
    override fun closeScreens() {
        // The screens are closed before the server stops, so the activities finish while the
        // server and its files still exist.
        super.closeScreens()
        ThemeRobot.stop()
    }
}
