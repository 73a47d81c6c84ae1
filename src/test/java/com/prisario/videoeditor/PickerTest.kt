/*
 * Covers SelectClipActivity, the multi-pick screen behind the home screen's create entry. It tests
 * view modes, sorting, folders, the ordered selection bar, clearing, the back confirmation, select
 * all, the MAX_CLIPS limit and MediaSortType's code mapping. openPickerFromHome installs the
 * media, clears MediaDataRepository and forces the photo-only view mode before each test. Picks
 * are checked both in the selection bar's adapter (bar) and in the repository's data list
 * (project), which must agree in content and order. Menu steps go through menu, and folder choices
 * through the private folderPopup, which is read by reflection.
 */
package com.prisario.videoeditor

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File

/** J4: picking the photos and videos of a slideshow, and the rules the picker rests on. */
@RunWith(RobolectricTestRunner::class)
class PickerTest : ScreenTest() {

    private fun openPickerFromHome(): SelectClipActivity {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        // Cleared before the picker opens, so project() reflects only this test's picks.
        MediaDataRepository.clearData()
        home.findViewById<View>(R.id.click_create).performClick()
        HomeRobot.idle()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SelectClipActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(SelectClipActivity::class.java, intent).setup().visible()
        opened += controller
        val picker = controller.get()
        // Waits for a non-empty grid and a finished load job, so the menu changes that follow do
        // not race the first load.
        MediaFixture.waitFor("the grid") {
            (grid(picker).adapter?.itemCount ?: 0) > 0 && picker.loadMediaViewModel.getLoadJob()?.isCompleted == true
        }
        // The show type is a stored preference, read in the background: start each test from photos,
        // choosing again if the stored choice of an earlier test arrives after this one.
        for (attempt in 1..5) {
            menu(picker, R.string.view_mode)
            MediaFixture.clickText(picker.getString(R.string.g1_show_photo))
            repeat(5) { HomeRobot.idle() }
            // The loop stops once the list holds no video; after five attempts it returns anyway,
            // and shown then fails on the wrong count.
            if (picker.loadMediaViewModel.currentList.value?.none { it.isVideo() } == true) break
        }
        return picker
    }

    private fun grid(picker: SelectClipActivity): RecyclerView =
        picker.findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView

    /** Names the grid shows, in order, once it shows count items. */
    private fun shown(picker: SelectClipActivity, count: Int): List<String> {
        MediaFixture.waitFor("$count items in the grid") {
            grid(picker).adapter?.itemCount == count && picker.loadMediaViewModel.currentList.value?.size == count
        }
        return picker.loadMediaViewModel.currentList.value!!.map { File(it.path).name }
    }

    /** Menu -> View mode -> label, chosen again while an earlier stored choice arrives late. */
    private fun viewMode(picker: SelectClipActivity, label: Int, count: Int): List<String> {
        // idleUntil gets 5 and the count condition; a true result ends the retries, and otherwise
        // shown's waitFor makes the final check.
        for (attempt in 1..5) {
            menu(picker, R.string.view_mode)
            MediaFixture.clickText(picker.getString(label))
            if (EditorRobot.idleUntil(5) { grid(picker).adapter?.itemCount == count && picker.loadMediaViewModel.currentList.value?.size == count }) break
        }
        return shown(picker, count)
    }

    private fun tap(picker: SelectClipActivity, name: String) {
        // For a missing name indexOfFirst gives -1, the holder lookup returns null, and the !!
        // throws.
        val position = picker.loadMediaViewModel.currentList.value!!.indexOfFirst { File(it.path).name == name }
        MediaFixture.layout(picker.window.decorView)
        grid(picker).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        HomeRobot.idle()
    }

    /**
     * bar reads the selection bar through the static getAdapter, while project reads
     * MediaDataRepository.getDataOperate; comparing the two shows the lists agree.
     */
    private fun bar(picker: SelectClipActivity): List<String> =
        SelectClipActivity.getAdapter(picker)!!.items.map { File(it.path).name }

    private fun project(): List<String> = MediaDataRepository.getDataOperate()!!.map { File(it.path).name }

    @Test
    fun homeCreatePicksClipsInOrderAndNextOpensTheEditorWithThem() {
        val picker = openPickerFromHome()
        // Photos, newest first.
        assertEquals(listOf("b.jpg", "c.png", "d.jpg", "a.jpg"), shown(picker, 4))
        // Next with nothing picked can be tapped, and warns.
        assertEquals(true, picker.binding.confirmButton.isEnabled)
        picker.binding.confirmButton.performClick()
        HomeRobot.idle()
        assertEquals(picker.getString(R.string.nothing_selected), ShadowToast.getTextOfLatestToast())

        // Menu -> View mode -> photos and videos.
        assertEquals(listOf("b.jpg", "e.mp4", "c.png", "d.jpg", "a.jpg"), viewMode(picker, R.string.g1_show_all, 5))
        // Only videos.
        assertEquals(listOf("e.mp4"), viewMode(picker, R.string.g1_show_video, 1))
        // Back to all items, so the sort and folder steps below work on five entries.
        viewMode(picker, R.string.g1_show_all, 5)

        // Menu -> Sort by -> Name.
        menu(picker, R.string.sort_by)
        MediaFixture.clickText(picker.getString(R.string.name))
        // Sorting finishes after the click, and the old order also has five items, so the wait is
        // on the first name and not on the count alone.
        MediaFixture.waitFor("name order") { shown(picker, 5).first() == "a.jpg" }
        assertEquals(listOf("a.jpg", "b.jpg", "c.png", "d.jpg", "e.mp4"), shown(picker, 5))

        // The folder list: Screenshots holds only d.jpg; then back to all folders.
        picker.binding.titleLayout.root.performClick()
        // folderRows returns null until folderPopup has been set.
        MediaFixture.waitFor("folder list") { folderRows(picker) != null }
        clickFolder(picker, "Screenshots")
        assertEquals(listOf("d.jpg"), shown(picker, 1))
        assertEquals("Screenshots", picker.binding.titleLayout.tvTitle.text.toString())
        // The all-folders row is found by the localised "all" string followed by the " (" that
        // clickFolder matches.
        clickFolder(picker, picker.getString(R.string.all))
        assertEquals(5, shown(picker, 5).size)

        // Picks keep their order in the selection bar and in the project.
        tap(picker, "c.png")
        tap(picker, "e.mp4")
        tap(picker, "a.jpg")
        // Order follows the taps, not grid positions: c.png, e.mp4, a.jpg.
        assertEquals(listOf("c.png", "e.mp4", "a.jpg"), bar(picker))
        assertEquals(listOf("c.png", "e.mp4", "a.jpg"), project())
        assertEquals(View.VISIBLE, picker.binding.selectedLayout.visibility)

        // The bar is horizontal: a long-press drag moves a clip left or right, and dragging the last
        // clip to the front reorders both.
        val bar = picker.binding.selectedList
        MediaFixture.layout(picker.window.decorView)
        // getMovementFlags packs the drag directions from bit 16 upward, so shifting by 16 and
        // masking one byte isolates them. Only LEFT and RIGHT set means the bar drags
        // horizontally.
        val flags = ItemDragHelperCallback { true }.getMovementFlags(bar, bar.findViewHolderForAdapterPosition(2)!!)
        assertEquals(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, (flags shr 16) and 0xff)
        // onItemMove(2, 0) stands in for the drag gesture: a.jpg at index 2 moves to the front and
        // the others shift right, giving a.jpg, c.png, e.mp4.
        SelectClipActivity.getAdapter(picker)!!.onItemMove(2, 0)
        assertEquals(listOf("a.jpg", "c.png", "e.mp4"), bar(picker))
        assertEquals(listOf("a.jpg", "c.png", "e.mp4"), project())

        // Clear empties the bar and the project; Next then only warns.
        picker.binding.clearButton.performClick()
        HomeRobot.idle()
        assertEquals(emptyList<String>(), bar(picker))
        assertEquals(emptyList<String>(), project())
        assertEquals(View.VISIBLE, picker.binding.emptyLayout.visibility)
        picker.binding.confirmButton.performClick()
        HomeRobot.idle()
        assertEquals(picker.getString(R.string.nothing_selected), ShadowToast.getTextOfLatestToast())
        // No activity starts: with an empty project, Next only shows a toast.
        assertNull(shadowOf(picker).nextStartedActivity)

        tap(picker, "d.jpg")
        tap(picker, "b.jpg")
        picker.binding.confirmButton.performClick()
        HomeRobot.idle()
        // With two picks, Next opens EditorActivity and the project holds them in tap order.
        assertEquals(EditorActivity::class.java.name, shadowOf(picker).nextStartedActivity?.component?.className)
        assertEquals(listOf("d.jpg", "b.jpg"), project())
    }

    @Test
    fun backWithPickedClipsAsksBeforeDiscardingThem() {
        val picker = openPickerFromHome()
        shown(picker, 4)
        tap(picker, "b.jpg")
        // Back with a pick asks first: Cancel keeps the picker and the project, and Discard below
        // finishes it and empties the project.
        picker.onBackPressed()
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(R.string.i3_cancel))
        HomeRobot.idle()
        assertEquals(false, picker.isFinishing)
        assertEquals(listOf("b.jpg"), project())

        picker.onBackPressed()
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(R.string.discard))
        HomeRobot.idle()
        assertEquals(true, picker.isFinishing)
        assertEquals(emptyList<String>(), project())
    }

    @Test
    fun selectAllPicksEveryShownItemInGridOrder() {
        val picker = openPickerFromHome()
        assertEquals(listOf("b.jpg", "c.png", "d.jpg", "a.jpg"), shown(picker, 4))
        tap(picker, "d.jpg")
        // Select all keeps the earlier pick first and adds the rest in grid order without
        // repeating d.jpg: d.jpg, then b.jpg, c.png, a.jpg.
        picker.onOptionsItemSelected(RoboMenuItem(R.id.select_all))
        HomeRobot.idle()
        MediaFixture.waitFor("all picked") { project().size == 4 }
        assertEquals(listOf("d.jpg", "b.jpg", "c.png", "a.jpg"), project())
        assertEquals(project(), bar(picker))
    }

    @Test
    fun aProjectTakesAtMostTwoHundredClips() {
        val picker = openPickerFromHome()
        shown(picker, 4)
        val entity = picker.loadMediaViewModel.currentList.value!!.first()
        // MAX_CLIPS - 1 copies of one entity go straight into the repository, so a single tap
        // reaches the limit exactly. The repeats count toward it, and the next tap is refused with
        // a toast.
        repeat(SelectClipActivity.MAX_CLIPS - 1) { MediaDataRepository.addMediaItemPhotoWithOutPretreatment(entity) }
        tap(picker, "a.jpg")
        assertEquals(SelectClipActivity.MAX_CLIPS, project().size)
        tap(picker, "c.png")
        assertEquals(SelectClipActivity.MAX_CLIPS, project().size)
        assertEquals(picker.getString(R.string.not_add_more_photo), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sortTypesOrderTheGridBySizeAndUnknownTypesFallBackToDate() {
        // getSortType maps 0, 1 and 2 to date, name and size; any other code, such as 7, falls
        // back to date.
        assertEquals(MediaSortType.SORT_DATE, MediaSortType.getSortType(0))
        assertEquals(MediaSortType.SORT_NAME, MediaSortType.getSortType(1))
        assertEquals(MediaSortType.SORT_SIZE, MediaSortType.getSortType(2))
        assertEquals(MediaSortType.SORT_DATE, MediaSortType.getSortType(7))
        val picker = openPickerFromHome()
        shown(picker, 4)
        // sortMedia is called directly with the size type's code instead of through the menu.
        picker.sortMedia(MediaSortType.SORT_SIZE.type)
        HomeRobot.idle()
        val sizes = picker.loadMediaViewModel.currentList.value!!.map { it.size.toLong() }
        // Largest file first: the list must equal its own descending sort.
        assertEquals(sizes.sortedDescending(), sizes)
        assertEquals(MediaSortType.SORT_SIZE, SelectClipActivity.getSortType(picker))
    }

    /** The toolbar's menu button, then the entry titled entry. */
    private fun menu(picker: SelectClipActivity, entry: Int) {
        // Layout and idling between the steps make sure each popup is showing before its entry is
        // clicked.
        MediaFixture.layout(picker.window.decorView)
        picker.onOptionsItemSelected(RoboMenuItem(R.id.grid_layout))
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(entry))
        HomeRobot.idle()
    }

    private fun folderRows(picker: SelectClipActivity): ViewGroup? {
        // folderPopup is private, so it is read by reflection; renaming the field makes this throw
        // NoSuchFieldException.
        val field = SelectClipActivity::class.java.getDeclaredField("folderPopup").apply { isAccessible = true }
        // A null field means the popup has not been created yet.
        val popup = field.get(picker) as PopupWindow? ?: return null
        // Expects the popup content to be a ScrollView whose first child holds one ViewGroup row
        // per folder.
        return (popup.contentView as ScrollView).getChildAt(0) as ViewGroup
    }

    private fun clickFolder(picker: SelectClipActivity, name: String) {
        val rows = folderRows(picker)!!
        val row = (0 until rows.childCount).map { rows.getChildAt(it) as ViewGroup }
            .first { r -> (0 until r.childCount).any { (r.getChildAt(it) as? TextView)?.text?.startsWith("$name (") == true } }
        row.performClick()
        HomeRobot.idle()
    }

    @Suppress("unused")
    private fun entityNames(list: List<MediaEntity>) = list.map { File(it.path).name }
}
