/*
 * Opens the theme preview for the pair ("birthday", 0) on top of the library, downloads the theme
 * with the preview's button, then taps the button again to reach the clip picker. The intent is
 * built by the activity's own ThemePreviewContract, so its extras are the ones the preview reads.
 * The controller joins opened so that the base class closes the preview after the test. Every step
 * waits for the screen's asynchronous work rather than checking once.
 */
package com.prisario.videoeditor

import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.view.ThemeDownloadView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import video.maker.photo.music.slideshow.R

/** J7/J11: the preview fetches a theme that is not on the device, then uses it for a new slideshow. */
@RunWith(RobolectricTestRunner::class)
class ThemePreviewDownloadTest : ThemeTest() {

    @Test
    fun aPreviewedThemeIsDownloadedThenOpensTheClipPicker() {
        val library = openLibraryFromHome(opened)
        // The intent is built from the library activity, so the preview is started from the
        // library's context.
        val intent = ThemePreviewActivity.ThemePreviewContract().createIntent(library, Pair("birthday", 0))
        val controller = Robolectric.buildActivity(ThemePreviewActivity::class.java, intent).setup().visible()
        opened += controller
        val preview = controller.get()
        // The button is assigned inside the wait below; reading it before that wait returns would
        // throw.
        lateinit var button: ThemeDownloadView
        MediaFixture.waitFor("the page") {
            MediaFixture.layout(preview.window.decorView)
            // The lookup repeats with a fresh layout on each round, because the view can appear
            // only after the page has loaded. The also block keeps the found view, and the null
            // check tells the wait whether to stop.
            preview.findViewById<ThemeDownloadView>(R.id.download_view)?.also { button = it } != null
        }
        // The first tap waits until the button shows the i11_download text, so that the tap hits
        // the offer to download and not an earlier state.
        MediaFixture.waitFor("the download offered") { button.text == preview.getString(R.string.i11_download) }
        button.performClick()
        // Here the test waits on ThemeDownloadView's own state value 2, not on the progress view
        // used on the library pages.
        MediaFixture.waitFor("the downloaded state") { button.state == 2 }
        button.performClick()
        MediaFixture.waitFor("the clip picker") {
            shadowOf(preview).peekNextStartedActivity()?.component?.className == SelectClipActivity::class.java.name
        }
        // After the second tap, the repository's current slideshow is expected to be named party.
        assertEquals("party", MediaDataRepository.getInstance().currentSlideShow?.name)
    }
}
