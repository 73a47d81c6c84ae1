/*
 * Walks one theme row on a material theme page through two taps: the first downloads the theme
 * from the served catalogue, and the second opens the clip picker with that theme as the current
 * slideshow. The page is added by hand on top of the library that ThemeRobot opens from home. It
 * is committed with commitNow so its view exists at once. The test lays out and idles the screen
 * before reading row 0, and it polls with waitFor after each step because loading and downloading
 * finish asynchronously.
 */
package com.prisario.videoeditor

import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.MaterialThemeFragment
import com.prisario.videoeditor.model.download.DownloadProgressView2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import video.maker.photo.music.slideshow.R

/** J7/J11: the material screen's theme page downloads a theme on a tap, and the next tap starts a slideshow with it. */
@RunWith(RobolectricTestRunner::class)
class ThemeMaterialPageTest : ThemeTest() {

    @Test
    fun aThemeIsDownloadedThenStartsASlideshow() {
        val library = openLibraryFromHome(opened)
        val page = MaterialThemeFragment.newInstance(0)
        library.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The adapter can still be null before the page has loaded its data, so the safe call
        // keeps the wait from throwing; the two rows must be present before a holder can be read.
        MediaFixture.waitFor("the love themes") { list.adapter?.itemCount == 2 }
        MediaFixture.layout(library.window.decorView)
        HomeRobot.idle()

        // A view holder exists only after a layout pass, which the two lines above force; without
        // them this lookup returns null.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        // The download runs asynchronously, so the test polls until the row's progress view
        // reports state 3, which its label calls downloaded, before the second tap.
        MediaFixture.waitFor("the downloaded state") { row.findViewById<DownloadProgressView2>(R.id.progress).state == 3 }
        HomeRobot.idle()
        row.performClick()
        // peek leaves the started intent queued, so the next line can still read it with
        // nextStartedActivity, which also removes it.
        MediaFixture.waitFor("the clip picker") { shadowOf(library).peekNextStartedActivity() != null }
        assertEquals(SelectClipActivity::class.java.name, shadowOf(library).nextStartedActivity.component?.className)
        assertEquals("hearts", MediaDataRepository.currentSlideShow?.name)
    }
}
