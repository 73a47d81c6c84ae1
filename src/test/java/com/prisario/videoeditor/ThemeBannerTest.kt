/*
 * Adds a BannerThemeFragment of type love to the theme library opened from home, and checks its
 * three theme names in served order. It then taps the second theme and checks the preview intent:
 * it carries all three names in lowercase, plus position 1. The library's controller goes into the
 * inherited opened list.
 */
package com.prisario.videoeditor

import android.os.Bundle
import com.prisario.videoeditor.ThemeRobot.names
import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.fragment.BannerThemeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7/J11: a banner page lists the themes of its served banner; a tap opens their preview there. */
@RunWith(RobolectricTestRunner::class)
class ThemeBannerTest : ThemeTest() {

    @Test
    fun aBannerPageListsItsThemesAndATapOpensThePreview() {
        val library = openLibraryFromHome(opened)
        val page = BannerThemeFragment().apply { arguments = Bundle().apply { putString("type", "love"); putInt("open_type", 0) } }
        // commitNow adds the fragment synchronously, so its recyclerView exists on the next line.
        library.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(listOf("Roses", "Hearts", "Party"), names(page.recyclerView, 3))

        MediaFixture.layout(library.window.decorView)
        HomeRobot.idle()
        // Position 1 is Hearts, and the same index is passed on as the preview's position.
        page.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val preview = shadowOf(library).nextStartedActivity
        assertEquals(ThemePreviewActivity::class.java.name, preview.component?.className)
        assertEquals(listOf("roses", "hearts", "party"), preview.getStringArrayListExtra(ThemePreviewActivity.EXTRA_NAMES))
        assertEquals(1, preview.getIntExtra(ThemePreviewActivity.EXTRA_POSITION, -1))
    }
}
