/*
 * Writes small files at the paths the party theme's entity names, then opens the preview with
 * KEY_DOWNLOADED and index 0. It marks the theme as a favourite, destroys that preview, and opens
 * the favourites screen through the library's toolbar menu, which must list the theme. A second
 * preview built from the same intent must show the stored favourite. Unfavouriting it there must
 * empty the favourites screen that is still open.
 */
package com.prisario.videoeditor

import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.ThemeRobot.page
import android.view.View
import com.prisario.videoeditor.activity.FavoriteThemeActivity
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import video.maker.photo.music.slideshow.R
import java.io.File

/** J7/J11: a theme favourited in its preview is listed by the favourites screen opened afterwards. */
@RunWith(RobolectricTestRunner::class)
class ThemeFavoriteTest : ThemeTest() {

    @Test
    fun aFavouritedThemeIsKeptAndListedAndCanBeUnfavourited() {
        val library = openLibraryFromHome(opened)
        // single() fails unless page 1 holds exactly one theme.
        val party = (page(library, 1).adapter as TypeThemeFragment.ThemeAdapter).getItems()!!.single()
        File(party.savePath!!).mkdirs()
        File(party.savePath!!, "cover.png").writeText("x")
        // The music file's parent folder is created before writing, as it may not exist yet.
        File(party.musicLocalPath!!).apply { parentFile!!.mkdirs() }.writeText("x")

        val previewIntent = ThemePreviewActivity.ThemePreviewContract()
            .createIntent(library, Pair(ThemePreviewViewModel.KEY_DOWNLOADED, 0))
        val previewController = Robolectric.buildActivity(ThemePreviewActivity::class.java, previewIntent).setup().visible()
        opened += previewController
        val preview = previewController.get()
        // The preview builds its page asynchronously, so each poll lays the window out again until
        // the favourite button exists.
        MediaFixture.waitFor("the preview page") {
            MediaFixture.layout(preview.window.decorView)
            preview.findViewById<View>(R.id.iv_favorite) != null
        }
        val favorite = preview.findViewById<View>(R.id.iv_favorite)
        favorite.performClick()
        MediaFixture.waitFor("favourited") { favorite.isSelected }
        // Destroyed and taken out of opened, so the After cleanup does not close it twice and the
        // favourites screen has to read the stored state.
        previewController.pause().stop().destroy()
        opened -= previewController

        // A new screen reads the stored favourites.
        library.binding.toolbar.menu.performIdentifierAction(R.id.menu_favorite_themes, 0)
        HomeRobot.idle()
        val intent = shadowOf(library).nextStartedActivity
        assertEquals(FavoriteThemeActivity::class.java.name, intent.component?.className)
        val favController = Robolectric.buildActivity(FavoriteThemeActivity::class.java, intent).setup().visible()
        opened += favController
        val favourites = favController.get().supportFragmentManager.fragments.filterIsInstance<TypeThemeFragment>().single()
        MediaFixture.waitFor("the favourite listed") {
            (favourites.recyclerView.adapter as TypeThemeFragment.ThemeAdapter).getItems()?.map { it.name } == listOf(party.name)
        }

        // Unfavourited in a new preview, the favourites list empties.
        val againController = Robolectric.buildActivity(ThemePreviewActivity::class.java, previewIntent).setup().visible()
        opened += againController
        val again = againController.get()
        MediaFixture.waitFor("the stored state shown") {
            MediaFixture.layout(again.window.decorView)
            again.findViewById<View>(R.id.iv_favorite)?.isSelected == true
        }
        again.findViewById<View>(R.id.iv_favorite).performClick()
        // The favourites screen from before is never reopened, so the list emptying shows it
        // follows the change while open.
        MediaFixture.waitFor("the favourite removed") {
            (favourites.recyclerView.adapter as TypeThemeFragment.ThemeAdapter).itemCount == 0
        }
    }
}
