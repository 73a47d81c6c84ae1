/*
 * Builds a three-clip project in the clip picker under Robolectric, then opens the full-screen
 * preview from the picker's selection bar and checks two paths. In the first, a photo's duration
 * is set through the bottom sheet and its typed-duration dialog. In the second, a video is toggled
 * off and leaves both the project and the bar. Every activity controller the test builds goes into
 * one list, which the After hook tears down. pickerWith has to run before openPreview, because the
 * preview is started from the picker's bar and its recorded intent is replayed into a new
 * controller.
 */
package com.prisario.videoeditor

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.PreviewPhotoActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import video.maker.photo.music.slideshow.R
import java.io.File

/** J5: the full-screen preview of the picked clips: swipe, toggle the selection, set a photo's duration. */
@RunWith(RobolectricTestRunner::class)
class PreviewTest {

    /**
     * Controllers in the order they were built, so the first is the picker; the test later reaches
     * it again through opened.first().
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Reversed so previews close before the picker that started them; runCatching keeps one
        // controller whose lifecycle step throws from stopping the rest being closed.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * The project as file names in repository order; the !! fails the test with an exception if
     * the repository holds no list.
     */
    private fun project(): List<String> = MediaDataRepository.getDataOperate()!!.map { File(it.path).name }

    /**
     * Taps the named items in argument order, and the closing assertion requires the project to
     * hold exactly those names in that order.
     */
    private fun pickerWith(vararg names: String): SelectClipActivity {
        val controller = HomeRobot.openPickerOnMedia()
        opened += controller
        val picker = controller.get()
        val grid = picker.findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView
        // The grid fills asynchronously, so this polls until the adapter reports at least one
        // item.
        MediaFixture.waitFor("the grid") { (grid.adapter?.itemCount ?: 0) > 0 }
        // Photos and videos.
        picker.onOptionsAction(0)
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(R.string.g1_show_all))
        MediaFixture.waitFor("all media") { grid.adapter?.itemCount == 5 }
        for (name in names) {
            // Looks the name up in the view model's current list; an unknown name gives -1, and
            // the !! on the view holder then fails the test.
            val position = picker.loadMediaViewModel.currentList.value!!.indexOfFirst { File(it.path).name == name }
            // Lays the window out again before each tap, since a view holder is only found for a
            // position that has been laid out.
            MediaFixture.layout(picker.window.decorView)
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            HomeRobot.idle()
        }
        assertEquals(names.toList(), project())
        return picker
    }

    /** Taps the selection bar's clip at position; returns the preview it opens. */
    private fun openPreview(picker: SelectClipActivity, position: Int): PreviewPhotoActivity {
        MediaFixture.layout(picker.window.decorView)
        val bar = picker.binding.selectedList
        val holder = bar.findViewHolderForAdapterPosition(position) as com.prisario.videoeditor.activity.ClipBarHolder
        holder.image.performClick()
        // The tap starts the preview for a result; the shadow records that intent instead of
        // launching it, and the test builds the preview from it.
        val started = shadowOf(picker).nextStartedActivityForResult
        assertEquals(PreviewPhotoActivity::class.java.name, started.intent.component?.className)
        val controller = Robolectric.buildActivity(PreviewPhotoActivity::class.java, started.intent).setup().visible()
        opened += controller
        HomeRobot.idle()
        return controller.get()
    }

    @Test
    fun previewSetsAPhotosDurationAndTogglingOffDropsAClip() {
        // This order puts a photo at position 0 and the video at position 1, which the later swipe
        // to page 1 relies on.
        val picker = pickerWith("c.png", "e.mp4", "a.jpg")

        // A photo: the pager holds the three picked clips, the toggle is on, the button sets a duration.
        val preview = openPreview(picker, 0)
        assertEquals(3, preview.binding.viewPager.adapter!!.itemCount)
        assertTrue(preview.binding.mediaItemSerialNumberToggle.isSelected)
        assertEquals(View.VISIBLE, preview.binding.trimButtons.visibility)
        // On a photo the button reads the duration string; on the video, checked further down, it
        // reads trim.
        assertEquals(preview.getString(R.string.duration), preview.binding.trimText.text.toString())
        preview.binding.trimButtons.performClick()
        HomeRobot.idle()
        // The sheet's edit label opens the typed-duration dialog: 3.5 s, plus one: 4.5 s.
        MediaFixture.layout(preview.window.decorView)
        // The sheet is taken to be the last fragment the preview's fragment manager holds.
        val sheetRoot = preview.supportFragmentManager.fragments.last().requireView()
        // The label reads seconds (the bar counts tenths).
        assertEquals("3.0s", sheetRoot.findViewById<TextView>(R.id.tv_image_duration).text.toString())
        sheetRoot.findViewById<View>(R.id.iv_edit_label).performClick()
        HomeRobot.idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.more_duration_txt).setText("3.5")
        // The dialog takes seconds while the repository keeps milliseconds, so the 4.5 s result is
        // checked below as 4500.
        dialog.findViewById<View>(R.id.more_duration_jia).performClick()
        dialog.findViewById<View>(R.id.ok).performClick()
        HomeRobot.idle()
        sheetRoot.findViewById<View>(R.id.tv_ok).performClick()
        HomeRobot.idle()
        // Entry 0 is c.png, the photo being previewed.
        assertEquals(4500L, MediaDataRepository.getDataOperate()!![0].duration)
        // Confirming the sheet also finishes the preview.
        assertTrue(preview.isFinishing)

        // The video: swipe to it, toggle it off and go back: it leaves the project and the bar.
        val second = openPreview(picker, 0)
        // With smoothScroll false, the page changes at once without waiting for an animation.
        second.binding.viewPager.setCurrentItem(1, false)
        HomeRobot.idle()
        assertEquals(second.getString(R.string.trim), second.binding.trimText.text.toString())
        second.binding.mediaItemSerialNumberToggle.performClick()
        // The toggle flips as soon as it is clicked; the project only loses the clip after the
        // back press.
        assertEquals(false, second.binding.mediaItemSerialNumberToggle.isSelected)
        second.onBackPressed()
        HomeRobot.idle()
        // e.mp4 is gone and the two photos keep their order.
        assertEquals(listOf("c.png", "a.jpg"), project())
        // The picker is paused and resumed, so its bar is read after the picker comes back to the
        // front.
        opened.first().pause().resume()
        HomeRobot.idle()
        assertEquals(listOf("c.png", "a.jpg"), SelectClipActivity.getAdapter(picker)!!.items.map { File(it.path).name })
    }
}
