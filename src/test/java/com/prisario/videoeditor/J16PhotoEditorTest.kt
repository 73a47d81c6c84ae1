/*
 * Checks that the home's photo entries hand picked photos to PhotoEditorStandInActivity with the
 * right action and parameters. For grid, freestyle and stitch, each entry opens SelectClipActivity
 * and three names are tapped out of grid order. Confirm must then start an intent whose
 * PhotosParams lists them in tap order. The last launch is opened, and its home button must start
 * MainActivity with CLEAR_TOP. The second case covers the poster entry, which opens directly. It
 * also covers the single-photo edit entry, which sends one photo, gets it back in the result's
 * clip data, and reopens it in edit mode.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.activity.PhotoEditorStandInActivity
import com.prisario.photoeditor.manager.params.EditorParams
import com.prisario.photoeditor.manager.params.PhotosParams
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import photolib.PhotoEditorLauncher
import video.maker.photo.music.slideshow.R
import java.io.File

/** J12: the home's photo entries hand the picked photos to the photo editor (its stand-in screen). */
@RunWith(RobolectricTestRunner::class)
class J16PhotoEditorTest : ScreenTest() {

    /**
     * Taps the grid item at name's index in list. The grid is the first child of fl_containner.
     * list must be in grid order, as built from currentList, or the wrong photo is tapped.
     */
    private fun tap(activity: Activity, list: List<String>, name: String) {
        MediaFixture.layout(activity.window.decorView)
        val grid = activity.findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView
        grid.findViewHolderForAdapterPosition(list.indexOf(name))!!.itemView.performClick()
        HomeRobot.idle()
    }

    /**
     * The editor screen shows what it received as text, one value per line, which the checks split
     * with lines().
     */
    private fun shown(editor: Activity): String = editor.findViewById<TextView>(R.id.i16_photo_editor_text).text.toString()

    @Test
    fun gridFreestyleAndStitchGetThePickedPhotosInPickedOrderAndGoHome() {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        // The grid, freestyle, stitch and edit-photo entries clicked below are on page 1 of the
        // function pager.
        home.binding.functionPager.setCurrentItem(1, false)
        HomeRobot.idle()
        val entries = listOf(R.id.click_grid_shop to PhotoEditorLauncher.ACTION_COLLAGE,
            R.id.click_freestyle to PhotoEditorLauncher.ACTION_FREESTYLE, R.id.click_pic_sew to PhotoEditorLauncher.ACTION_STITCH)
        var launched: Intent? = null
        for ((entry, action) in entries) {
            // Cleared each round so one entry's picks do not carry over into the next.
            MediaDataRepository.clearData()
            home.findViewById<View>(entry).performClick()
            HomeRobot.idle()
            val picker = open(SelectClipActivity::class.java, shadowOf(home).nextStartedActivity)
            // Waits until at least the four fixture photos are listed.
            MediaFixture.waitFor("the grid") { picker.loadMediaViewModel.currentList.value?.size ?: 0 >= 4 }
            val names = picker.loadMediaViewModel.currentList.value!!.map { File(it.path).name }
            // Picked in another order than the grid shows.
            listOf("c.png", "a.jpg", "d.jpg").forEach { tap(picker, names, it) }
            picker.binding.confirmButton.performClick()
            // Starts recorded earlier (the queue is the application's) are passed over.
            MediaFixture.waitFor("the photo editor") {
                // Drains the started-for-result queue until an intent with this entry's action
                // appears. generateSequence stops at the first null, and the skipped starts are
                // consumed.
                launched = generateSequence { shadowOf(picker).nextStartedActivityForResult?.intent }.firstOrNull { it.action == action }
                launched != null
            }
            val params = launched!!.getParcelableExtra<PhotosParams<*>>(PhotoEditorLauncher.EXTRA_PARAMS)!!
            // Paths are compared in tap order c, a, d, not in the order the grid shows them.
            assertEquals(listOf("c.png", "a.jpg", "d.jpg").map { MediaFixture.path(it) }, params.photos.map { it.path })
            // Left for the editor, the picker stops (and leaves the bus).
            opened.removeAt(opened.lastIndex).pause().stop().destroy()
        }
        // After the loop, launched holds the last round's intent, the stitch one.
        val editor = open(PhotoEditorStandInActivity::class.java, launched!!)
        // The first line is the mode, then one path per photo in the order sent.
        assertEquals(listOf("stitch", MediaFixture.path("c.png"), MediaFixture.path("a.jpg"), MediaFixture.path("d.jpg")),
            shown(editor).lines())
        editor.findViewById<View>(R.id.i16_photo_editor_home).performClick()
        var next: Intent? = null
        MediaFixture.waitFor("home") {
            // The home start is picked out of all recorded starts by its class name.
            next = generateSequence { shadowOf(editor).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name }
            next != null
        }
        // With FLAG_ACTIVITY_CLEAR_TOP, going home removes the activities stacked above an
        // existing MainActivity.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun posterOpensAtItsIndexAndTheSinglePhotoEditorReturnsThePhoto() {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        // The poster entry is on page 2.
        home.binding.functionPager.setCurrentItem(2, false)
        HomeRobot.idle()
        home.findViewById<View>(R.id.click_template).performClick()
        HomeRobot.idle()
        val poster = open(PhotoEditorStandInActivity::class.java, shadowOf(home).nextStartedActivity)
        // The poster screen opens at index 0 with no picker in between.
        assertEquals("poster 0", shown(poster))
        poster.findViewById<View>(R.id.i16_photo_editor_home).performClick()
        // On the poster screen, home only finishes it.
        assertTrue(poster.isFinishing)

        home.binding.functionPager.setCurrentItem(1, false)
        HomeRobot.idle()
        home.findViewById<View>(R.id.click_edit_photo).performClick()
        HomeRobot.idle()
        val picker = open(SelectPhotoActivity::class.java, shadowOf(home).nextStartedActivity)
        MediaFixture.waitFor("the grid") { picker.loadMediaViewModel.currentList.value?.size == 4 }
        // In this picker a single tap starts the editor; no confirm is clicked.
        tap(picker, picker.loadMediaViewModel.currentList.value!!.map { File(it.path).name }, "d.jpg")
        val request = shadowOf(picker).nextStartedActivityForResult
        val editor = open(PhotoEditorStandInActivity::class.java, Intent(request.intent))
        assertEquals(listOf("edit", MediaFixture.path("d.jpg")), shown(editor).lines())
        // Share ends the editor with RESULT_OK and the photo's uri in the result's clip data.
        editor.findViewById<View>(R.id.i16_photo_editor_share).performClick()
        HomeRobot.idle()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(MediaFixture.path("d.jpg"), shadowOf(editor).resultIntent.clipData!!.getItemAt(0).uri.path)
        assertEquals(PhotoEditorLauncher.REQUEST_EDIT, request.requestCode)
        // Back in the picker, the edited photo is a picked existing photo: edit mode opens it again.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        var again: Intent? = null
        MediaFixture.waitFor("the edited photo") {
            again = generateSequence { shadowOf(picker).nextStartedActivityForResult?.intent }.firstOrNull { it.action == PhotoEditorLauncher.ACTION_EDIT }
            again != null
        }
        // The edit intent carries EditorParams with one imagePath, not a PhotosParams list.
        assertEquals(MediaFixture.path("d.jpg"), again!!.getParcelableExtra<EditorParams>(PhotoEditorLauncher.EXTRA_PARAMS)!!.imagePath)
    }
}
