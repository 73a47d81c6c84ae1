/*
 * Tests drive the editor's clip-list tools (trim and cut, reorder, crop, copy, add, blank,
 * duration, replace) on a project of two photos and a 3 s video. A test opens the clip list, picks
 * a clip with select and a tool with tab. When the editor starts a screen, next builds it from the
 * recorded intent, ok presses its button and returnResult hands its result back. The assertions
 * then read the shared MediaDataRepository list through project() and video(), plus the preview's
 * totalTime. Each controller is recorded in opened and torn down after the test.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.CropPhotoActivity
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.ReorderActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.edit.AddBlankActivity
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File

/** J8: the clip tools of the editor's clip list, on two photos and a video read from MediaStore. */
@RunWith(RobolectricTestRunner::class)
class ClipToolsTest {

    /**
     * Filled by openClipList, by next and directly by the two-hundred-photo test, so that
     * closeScreens can reach each screen built here.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Reversed, so screens started from the editor are paused, stopped and destroyed before
        // the editor under them.
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * Set by openClipList or by the two-hundred-photo test before any helper reads it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var editor: EditorActivity
    private lateinit var clips: EditPhotoFragment

    /** a.jpg, e.mp4 (3 s), b.jpg as the picker reads them, then the editor on its clip list. */
    private fun openClipList() {
        // The order fixes the positions the tests use: 0 is a.jpg, 1 is the video e.mp4, 2 is
        // b.jpg.
        MediaFixture.project(RuntimeEnvironment.getApplication(), "a.jpg", "e.mp4", "b.jpg")
        val controller = EditorRobot.openEditor()
        opened += controller
        editor = controller.get()
        // Selects the function page keyed "edit" and returns it cast to the clip-list fragment.
        clips = EditorRobot.showPage<EditPhotoFragment>(editor, "edit")
    }

    /**
     * Compares clips by file name, so a copy of a clip shows as the same name twice, as the copy
     * test expects.
     */
    private fun project(): List<String> = MediaDataRepository.dataOperate.map { File(it.path).name }

    private fun list(): RecyclerView = clips.getRecyclerView()

    /** Taps the clip at position in the clip list. */
    private fun select(position: Int) {
        // RecyclerView only has view holders for laid-out positions; without this layout
        // findViewHolderForAdapterPosition can return null and the !! below would throw.
        MediaFixture.layout(editor.window.decorView)
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Two 100 ms looper steps, so the handlers the tap posts have run before the caller checks
        // the selection.
        EditorRobot.idle(2)
    }

    /** The duration the clip list shows for the clip at position. */
    private fun shownDuration(position: Int): String {
        MediaFixture.layout(editor.window.decorView)
        // Reads the holder's tv_duration label, for example "2.0s" once the 3 s video is trimmed
        // to 2000 ms.
        return list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_duration).text.toString()
    }

    private fun tab(id: Int) {
        val tabs = clips.getBinding().editTabs
        // Tabs are matched by id, not index; if no tab carries the id nothing is clicked, and the
        // following next() fails on a null started activity.
        for (i in 0 until tabs.tabCount) if (tabs.getTabAt(i)!!.id == id) tabs.getTabAt(i)!!.view.performClick()
        EditorRobot.idle(3)
    }

    /** Starts the screen the editor opened last and returns its controller. */
    private fun <T : Activity> next(type: Class<T>): ActivityController<T> {
        // Peeks rather than consumes, so the same request is still queued when returnResult takes
        // it with nextStartedActivityForResult; next must therefore run before returnResult for
        // each screen.
        val intent = shadowOf(editor).peekNextStartedActivityForResult()!!.intent
        // Fails at once if the editor opened a different screen than the one the test is about to
        // build.
        assertEquals(type.name, intent.component!!.className)
        // Built from the editor's own intent so the screen gets the same extras the editor put on
        // it.
        val controller = Robolectric.buildActivity(type, intent).setup().visible()
        opened += controller
        EditorRobot.idle(3)
        return controller
    }

    /** Hands the result of the screen in controller back to the editor. */
    private fun returnResult(controller: ActivityController<*>) {
        // Consumes the request peeked in next; a second call with no new start in between finds
        // nothing to take.
        val request = shadowOf(editor).nextStartedActivityForResult
        val screen = shadowOf(controller.get())
        // Delivers the screen's stored result code and data to the editor as the answer to that
        // request's intent.
        shadowOf(editor).receiveResult(request.intent, screen.resultCode, screen.resultIntent)
        EditorRobot.idle(5)
    }

    /** Taps a button that drops taps closer than half a second to the last one. */
    private fun ok(button: View) {
        // Records a tap now, and the six 100 ms looper steps that follow (600 ms) exceed the
        // half-second gap, so the click below is not dropped.
        ClickUtils.isFastClick()
        EditorRobot.idle(6)
        button.performClick()
    }

    /** Opens the blank-clip screen from the add tab and taps its OK. */
    private fun addBlank(): ActivityController<AddBlankActivity> {
        tab(R.id.add)
        // The add tab offers choices by text; this one opens the blank-clip screen.
        MediaFixture.clickText(editor.getString(R.string.g5_add_clip_blank))
        EditorRobot.idle(3)
        val blank = next(AddBlankActivity::class.java)
        MediaFixture.layout(blank.get().window.decorView)
        ok(blank.get().findViewById(R.id.rl_ok))
        // Returned unfinished, so the caller can wait for it to close or, in the two-hundred-photo
        // test, check that it stays open.
        return blank
    }

    /**
     * Takes the first video in project order and throws NoSuchElementException if the project
     * holds none.
     */
    private fun video(): MediaItem = MediaDataRepository.dataOperate.first { it.isVideo }

    @Test
    fun trimAndCutChangeTheVideoClip() {
        openClipList()
        // Length before the trim; after it the preview should be exactly 1000 ms shorter.
        val total = editor.binding.mediaPreview.totalTime
        select(1)

        // Trim keeps 1 s .. 3 s of the 3 s video.
        tab(R.id.trim)
        val trim = next(EditClipTrimActivity::class.java)
        // Returns true when the range is accepted; the assertions below read it back as start 1000
        // ms and end 3000 ms.
        assertTrue(trim.get().confirmTime(arrayOf("00", "01", "0", "00", "03", "0")))
        ok(trim.get().findViewById(R.id.rl_ok))
        // Waits up to 20 s because the trim writes a new file, checked below through trimPath.
        assertTrue("trim ends", EditorRobot.idleUntil(20) { trim.get().isFinishing })
        returnResult(trim)
        var clip = video()
        assertEquals(1000, clip.videoCutInterval.startDuration)
        assertEquals(3000, clip.videoCutInterval.endDuration)
        // 3000 ms end minus 1000 ms start gives 2000 ms kept.
        assertEquals(2000L, clip.finalDuration)
        assertTrue(File(clip.trimPath).isFile)
        assertEquals(listOf("a.jpg", "e.mp4", "b.jpg"), project())
        assertEquals("2.0s", shownDuration(1))
        // The 3 s video now counts as 2 s, so the project loses exactly 1000 ms.
        assertEquals(total - 1000, editor.binding.mediaPreview.totalTime)

        // A cut of 0.5 s .. 1.5 s of the 2 s trimmed clip would keep 1 s, under the 2 s minimum:
        // refused, and the clip stays trimmed.
        tab(R.id.trim)
        val cut = next(EditClipTrimActivity::class.java)
        // The second tab of the trim screen switches it to cut mode, whose page is looked up next.
        cut.get().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout).getTabAt(1)!!.select()
        EditorRobot.idle(2)
        val cutPage = cut.get().supportFragmentManager.fragments.filterIsInstance<VideoTrimDetailsCutFragment>().first()
        cutPage.setCutRange(500, 1500)
        ok(cut.get().findViewById(R.id.rl_ok))
        EditorRobot.idle(3)
        assertEquals(cut.get().getString(R.string.cut_video_min_time), ShadowToast.getTextOfLatestToast())
        // The refused cut keeps the screen open; back below is what closes it.
        assertFalse(cut.get().isFinishing)
        cut.get().onBackPressed()
        returnResult(cut)
        clip = video()
        // The back result leaves the clip in trim mode with its 2000 ms length untouched.
        assertFalse(clip.videoCutInterval.isModeCut)
        assertEquals(2000L, clip.finalDuration)

        // A clip under a second is not opened for trimming.
        clip.duration = 900
        tab(R.id.trim)
        assertEquals(editor.getString(R.string.duration_too_short), ShadowToast.getTextOfLatestToast())
        // No screen was started, so nothing waits to be peeked.
        assertNull(shadowOf(editor).peekNextStartedActivityForResult())
    }

    @Test
    fun reorderMovesAndDeletesClipsUntilOneIsLeft() {
        openClipList()
        tab(R.id.reorder)
        val reorder = next(ReorderActivity::class.java)
        val grid = reorder.get().binding.recyclerView
        // The adapter that serves both the cells and the drag moves.
        val cells = grid.adapter as BottomContentRecyclerAdapter
        // Clips can be dragged, the add tile at the end cannot.
        assertTrue(ReorderActivity.canDrag(cells.getItemViewType(0)))
        // With three clips, position 3 is the add tile after them.
        assertFalse(ReorderActivity.canDrag(cells.getItemViewType(3)))
        // Dragging the last clip to the front moves it there, the others follow in order.
        cells.onItemMove(2, 0)
        assertEquals(listOf("b.jpg", "a.jpg", "e.mp4"), project())
        // Delete the first clip twice; the last one stays.
        ClickUtils.isFastClick()
        // Three deletes at position 0 remove b.jpg, then a.jpg; the third, on the lone e.mp4, is
        // refused with the toast checked below.
        repeat(3) {
            EditorRobot.idle(6)
            MediaFixture.layout(reorder.get().window.decorView)
            (grid.findViewHolderForAdapterPosition(0) as BottomContentRecyclerAdapter.MyViewHolder).getActionView().performClick()
            // A delete has finished once the repository and the grid hold the same number of
            // items.
            EditorRobot.idleUntil(5) { MediaDataRepository.dataOperate.size == cells.getItems().size }
        }
        assertEquals(listOf("e.mp4"), project())
        assertEquals(reorder.get().getString(R.string.save_at_least_one_clip), ShadowToast.getTextOfLatestToast())
        // Saving through the title bar menu ends the reorder screen with the one-clip project.
        reorder.get().binding.titleBar.menu.performIdentifierAction(R.id.save, 0)
        returnResult(reorder)
        assertEquals(1, clips.getSelectAdapter().itemCount)
        // Only the 3 s video is left.
        assertEquals(3000L, editor.binding.mediaPreview.totalTime)
    }

    @Test
    fun cropGivesThePhotoItsCroppedPicture() {
        openClipList()
        select(0)
        tab(R.id.crop)
        val crop = next(CropPhotoActivity::class.java)
        // The crop screen gets the photo's own path, the one it is checked against below.
        assertEquals(MediaFixture.path("a.jpg"), crop.get().intent.getStringExtra("CROP_PATH"))
        EditorRobot.idle(5)
        MediaFixture.layout(crop.get().window.decorView)
        MediaFixture.clickText(crop.get().getString(R.string.ok))
        assertTrue(EditorRobot.idleUntil(10) { crop.get().isFinishing })
        returnResult(crop)
        val cropped = MediaDataRepository.dataOperate[0].cropPath
        // The crop must be a new file, neither null nor the original picture's path.
        assertTrue(cropped != null && cropped != MediaFixture.path("a.jpg") && File(cropped).isFile)
    }

    @Test
    fun cropGivesTheVideoItsCroppedFile() {
        openClipList()
        select(1)
        // The crop screen reads the video's size to place its window.
        ShadowMediaMetadataRetriever.addMetadata(video().path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
        ShadowMediaMetadataRetriever.addMetadata(video().path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48")
        tab(R.id.crop)
        val crop = next(CropVideoActivity::class.java)
        MediaFixture.layout(crop.get().window.decorView)
        ClickUtils.isFastClick()
        // A ratio button is picked first, then tv_ok and ok_btn carry the crop through.
        crop.get().findViewById<View>(R.id.btn_ratio_1).performClick()
        EditorRobot.idle(3)
        MediaFixture.layout(crop.get().window.decorView)
        crop.get().findViewById<View>(R.id.tv_ok).performClick()
        EditorRobot.idle(6)
        crop.get().findViewById<View>(R.id.ok_btn).performClick()
        assertTrue(EditorRobot.idleUntil(20) { crop.get().isFinishing })
        returnResult(crop)
        val clip = video() as VideoMediaItem
        // The cropped file is looked for at reversePath on the video item.
        assertTrue(File(clip.reversePath).isFile)
    }

    @Test
    fun copyPutsTheCopyRightAfterTheClip() {
        openClipList()
        val total = editor.binding.mediaPreview.totalTime
        select(1)
        // Copy acts at once without a screen of its own.
        tab(R.id.copy)
        assertEquals(listOf("a.jpg", "e.mp4", "e.mp4", "b.jpg"), project())
        // The copy adds the video's 3000 ms to the project.
        assertEquals(total + 3000, editor.binding.mediaPreview.totalTime)
        assertEquals(4, clips.getSelectAdapter().itemCount)
        val items = MediaDataRepository.dataOperate
        // The copy is its own item, not the same one listed twice.
        assertTrue(items[1].equalId != items[2].equalId)
    }

    @Test
    fun addClipInsertsThePickAfterTheSelectedClip() {
        openClipList()
        select(0)
        tab(R.id.add)
        // The gallery choice of the add tab opens the clip picker.
        MediaFixture.clickText(editor.getString(R.string.g5_add_clip_gallery))
        EditorRobot.idle(3)
        val picker = next(SelectClipActivity::class.java)
        // The picker's grid is the first child of its fl_containner frame.
        val grid = picker.get().findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView
        // The grid fills asynchronously; waiting for d.jpg in the loaded list ensures the position
        // looked up next exists.
        MediaFixture.waitFor("the grid") { (grid.adapter?.itemCount ?: 0) > 0 && picker.get().loadMediaViewModel.currentList.value?.any { it.path.endsWith("d.jpg") } == true }
        // The grid is assumed to follow currentList order, so the index found here is the adapter
        // position tapped below.
        val position = picker.get().loadMediaViewModel.currentList.value!!.indexOfFirst { it.path.endsWith("d.jpg") }
        MediaFixture.layout(picker.get().window.decorView)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        EditorRobot.idle(3)
        picker.get().binding.confirmButton.performClick()
        assertTrue(EditorRobot.idleUntil(10) { picker.get().isFinishing })
        returnResult(picker)
        // d.jpg lands right after a.jpg, the clip selected at position 0.
        assertEquals(listOf("a.jpg", "d.jpg", "e.mp4", "b.jpg"), project())
        assertEquals(4, clips.getSelectAdapter().itemCount)

        // A blank of the picked colour goes after the selected clip too; the preview's length takes it.
        val total = editor.binding.mediaPreview.totalTime
        val blank = addBlank()
        assertTrue(EditorRobot.idleUntil(10) { blank.get().isFinishing })
        returnResult(blank)
        assertEquals(5, project().size)
        // Index 1 again: the blank goes right after a.jpg, so the selection is still on position
        // 0.
        val added = MediaDataRepository.dataOperate[1]
        assertTrue(added.isImage && File(added.path).isFile && added.duration > 0)
        // The preview grows by exactly the blank's own duration.
        assertEquals(total + added.duration, editor.binding.mediaPreview.totalTime)
        assertEquals(5, clips.getSelectAdapter().itemCount)
    }

    @Test
    fun aBlankIsRefusedWhenTheProjectHoldsTwoHundredPhotos() {
        // pickPhotos clears the repository first, so the project holds exactly these two hundred
        // grey photos.
        EditorRobot.pickPhotos(*IntArray(200) { Color.GRAY })
        val controller = EditorRobot.openEditor()
        opened += controller
        editor = controller.get()
        clips = EditorRobot.showPage<EditPhotoFragment>(editor, "edit")
        select(0)
        val blank = addBlank()
        EditorRobot.idle(5)
        assertEquals(editor.getString(R.string.not_add_more_photo), ShadowToast.getTextOfLatestToast())
        // The refused blank leaves its screen open.
        assertFalse(blank.get().isFinishing)
    }

    @Test
    fun durationForAllChangesThePhotosOnly() {
        openClipList()
        select(0)
        tab(R.id.duration)
        // single() throws unless exactly one duration pop is attached to the editor.
        val pop = editor.supportFragmentManager.fragments.filterIsInstance<EditPhotoFragment.ImageDurationPop>().single().dialog!!
        // With the switch on, the chosen length goes to all photos.
        pop.findViewById<Switch>(R.id.switch_image_duration).isChecked = true
        pop.findViewById<View>(R.id.iv_edit_label).performClick()
        EditorRobot.idle(3)
        val more = ShadowDialog.getLatestDialog()
        // 2.5 s typed in the further dialog becomes 2500 ms on each photo.
        more.findViewById<EditText>(R.id.more_duration_txt).setText("2.5")
        more.findViewById<View>(R.id.ok).performClick()
        pop.findViewById<View>(R.id.tv_ok).performClick()
        EditorRobot.idle(3)
        // The video keeps its 3000 ms; only the two photos change.
        assertEquals(listOf(2500L, 3000L, 2500L), MediaDataRepository.dataOperate.map { it.duration })
        assertEquals("2.5s", shownDuration(0))
        // 2500 + 3000 + 2500 = 8000 ms.
        assertEquals(8000L, editor.binding.mediaPreview.totalTime)

        // An export afterwards is 8 s long: 240 frames at 30 fps.
        ok(editor.binding.rlExprot)
        EditorRobot.idle(2)
        val export = editor.exportRatioPopup.binding
        export.root.findViewById<View>(R.id.radio_480).performClick()
        export.root.findViewById<View>(R.id.fps30).performClick()
        export.save.performClick()
        // Exporting ends by starting the next screen, whose extra gives the output path.
        assertTrue("export finishes", EditorRobot.idleUntil(60) { shadowOf(editor).peekNextStartedActivity() != null })
        val avi = File(shadowOf(editor).nextStartedActivity.getStringExtra("murge_path")!!).readBytes()
        // The int at offset 48 is compared with 8000 ms × 30 fps / 1000 = 240 frames.
        assertEquals(240, java.nio.ByteBuffer.wrap(avi, 48, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int)
    }

    @Test
    fun replaceKeepsTheClipsPlace() {
        openClipList()
        select(2)
        tab(R.id.replace)
        // Replace opens the single-photo picker rather than the clip picker.
        val picker = next(SelectPhotoActivity::class.java)
        val grid = picker.get().findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView
        MediaFixture.waitFor("the grid") { (grid.adapter?.itemCount ?: 0) > 0 && picker.get().loadMediaViewModel.currentList.value?.any { it.path.endsWith("d.jpg") } == true }
        val position = picker.get().loadMediaViewModel.currentList.value!!.indexOfFirst { it.path.endsWith("d.jpg") }
        MediaFixture.layout(picker.get().window.decorView)
        // A single tap picks and closes the picker; there is no confirm button here.
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertTrue(EditorRobot.idleUntil(10) { picker.get().isFinishing })
        returnResult(picker)
        // Polled because the swap happens after the result arrives; d.jpg takes b.jpg's place at
        // position 2.
        assertTrue(EditorRobot.idleUntil(10) { project() == listOf("a.jpg", "e.mp4", "d.jpg") })
    }
}
