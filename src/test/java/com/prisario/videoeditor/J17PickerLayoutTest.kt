/*
 * Drives the clip picker's layout sheet from its menu item and checks that the grid follows the
 * choices. A span choice changes the GridLayoutManager's column count, and a scale choice changes
 * the scale type of each cell's ImageView. The choose helper repeats three taps: the menu item,
 * the view mode entry, then the choice. It idles the main looper after each tap so the next window
 * is shown before its text is searched. Reopening the sheet afterwards checks that the chosen
 * buttons are marked and their counterparts are not.
 */
package com.prisario.videoeditor

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.SelectClipActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import video.maker.photo.music.slideshow.R

/** The picker's layout sheet: the span count and scale type settings reshape the grid. */
@RunWith(RobolectricTestRunner::class)
class J17PickerLayoutTest {

    @Test
    fun spanCountAndScaleTypeChoicesReshapeTheGrid() {
        val controller = HomeRobot.openPickerOnMedia()
        val picker = controller.get()
        val grid = picker.findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView
        // The adapter fills only after the media load, so the grid is polled rather than read at
        // once. The picker starts at three columns.
        MediaFixture.waitFor("the grid") { (grid.adapter?.itemCount ?: 0) > 0 }
        val layout = grid.layoutManager as GridLayoutManager
        assertEquals(3, layout.spanCount)

        choose(picker, R.string.i17_span_four)
        MediaFixture.waitFor("four columns") { layout.spanCount == 4 }
        choose(picker, R.string.i17_scale_fit)
        MediaFixture.waitFor("cells fit whole") {
            MediaFixture.layout(picker.window.decorView)
            // findViewHolderForAdapterPosition finds only bound holders, so each poll first runs
            // the layout pass above. A cell is a FrameLayout whose first child is the image.
            val cell = grid.findViewHolderForAdapterPosition(0)?.itemView as FrameLayout?
            (cell?.getChildAt(0) as ImageView?)?.scaleType == ImageView.ScaleType.FIT_CENTER
        }
        // The sheet marks the stored pair of each choice (ModeThreeLayoutCollector, CenterCropScaleCollector).
        picker.onOptionsItemSelected(RoboMenuItem(R.id.grid_layout))
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(R.string.view_mode))
        HomeRobot.idle()
        val sheet = picker.supportFragmentManager.fragments.filterIsInstance<SelectClipActivity.LayoutFragment>().single()
        MediaFixture.waitFor("the marks") { sheet.binding!!.modeNotThreeButton.isSelected && sheet.binding!!.fitButton.isSelected }
        // The marks are exclusive: once the new pair is selected, the three-column and centre-crop
        // buttons must read false.
        assertEquals(listOf(false, false), listOf(sheet.binding!!.modeThreeButton.isSelected, sheet.binding!!.centerCropButton.isSelected))
        sheet.dismiss()
        HomeRobot.idle()
        // Sets three columns and crop scaling again before the activity is torn down.
        choose(picker, R.string.i17_span_three)
        MediaFixture.waitFor("three columns") { layout.spanCount == 3 }
        choose(picker, R.string.i17_scale_crop)
        controller.pause().stop().destroy()
    }

    private fun choose(picker: SelectClipActivity, choice: Int) {
        MediaFixture.layout(picker.window.decorView)
        // Each tap is followed by an idle, so the sheet and then its view mode list are on screen
        // before clickText looks for their text.
        picker.onOptionsItemSelected(RoboMenuItem(R.id.grid_layout))
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(R.string.view_mode))
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(choice))
        HomeRobot.idle()
    }
}
