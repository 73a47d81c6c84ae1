/*
 * Tests the editor from a project of picked photos through export to the result screen and on to
 * home. Each test sets the free space that external storage reports with freeSpace, fills the
 * shared repository with EditorRobot.pickPhotos and opens the editor. It then sets the export
 * popup's resolution, frame rate and quality through export and waits on the main looper. The
 * output's AVI header is read with int32 to check that the chosen settings reached the file.
 * Further tests cover cancelling a running export, refusal when space runs out, and numbering of
 * the output name.
 */
package com.prisario.videoeditor

import android.app.Dialog
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.VideoPlayActivity
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.view.SquareExportPop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import video.maker.photo.music.slideshow.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** J6: the editor, from clips picked as the clip picker picks them to the result screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {

    private fun freeSpace(blocks: Long) {
        // The same count is registered as total, free and available blocks for the storage
        // directory; the value is a block count, not bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks.toInt(), blocks.toInt(), blocks.toInt())
    }

    /** Opens the export dialog and picks the settings; returns the editor once Save is pressed. */
    private fun export(editor: EditorActivity, resolution: Int, fps: Int, quality: Int) {
        // The last tap is more than half a second ago (taps closer together are dropped).
        ClickUtils.isFastClick()
        // Six 100 ms looper steps, 600 ms in all, past the half-second gap, so the export tap
        // below is not dropped.
        EditorRobot.idle(6)
        editor.binding.rlExprot.performClick()
        EditorRobot.idle(2)
        val popup = editor.exportRatioPopup
        assertTrue(popup.binding.root.isShown)
        // The three ids are radio buttons of the popup; clicking them before Save fixes the export
        // settings.
        popup.binding.root.findViewById<View>(resolution).performClick()
        popup.binding.root.findViewById<View>(fps).performClick()
        popup.binding.root.findViewById<View>(quality).performClick()
        // Save only starts the export; callers wait for its end themselves.
        popup.binding.save.performClick()
    }

    /** Reads a little-endian int of the AVI header. */
    private fun int32(bytes: ByteArray, offset: Int) = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).int

    @Test
    fun pickedClipsGoThroughTheEditorToTheResultScreen() {
        // Enough blocks for the small three-clip export to pass the space check.
        freeSpace(1_000_000)
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val binding = editor.binding

        // The preview holds the three clips; the seek bar spans the project's length.
        val total = binding.mediaPreview.totalTime
        assertTrue(total > 0)
        assertEquals(total, binding.mySeekbar.getTotalTime())

        // Play: the position moves on and the seek bar follows; pause stops it.
        if (binding.mediaPreview.isPlaying()) binding.previewPlay.performClick()
        assertFalse(binding.mediaPreview.isPlaying())
        binding.previewPlay.performClick()
        assertTrue(binding.mediaPreview.isPlaying())
        // Waits until playback reaches 1000 ms, proving the seek bar follows the preview.
        assertTrue("seek bar moves", EditorRobot.idleUntil(10) { binding.mySeekbar.getCurrentTime() >= 1000 })
        binding.previewPlay.performClick()
        assertFalse(binding.mediaPreview.isPlaying())

        // Every function tab opens its page.
        val adapter = editor.functionsAdapter!!
        // One tab a page, and the last one opens the menu order screen.
        assertEquals(binding.functionTabs.tabCount, adapter.itemCount + 1)
        for (i in 0 until adapter.itemCount) {
            binding.functionTabs.getTabAt(i)!!.select()
            EditorRobot.idle(3)
            // Tabs and pages share their order, so tab i shows page i.
            assertEquals(i, binding.functionsPager.currentItem)
            val page: Fragment = adapter.getFragments()!![i]
            // A page counts as opened once it is attached and has created its view.
            assertTrue("page $i (${page.javaClass.simpleName}) opens", page.isAdded && page.view != null)
        }

        // The clip list shows the project's clips.
        val clips = adapter.getFragmentMap()["edit"] as EditPhotoFragment
        binding.functionTabs.getTabAt(adapter.getFragments()!!.indexOf(clips))!!.select()
        EditorRobot.idle(3)
        // One item per picked colour: red, green and blue.
        assertEquals(3, (clips.getAdapter() as MediaItemSelectAdapter).itemCount)
        HomeRobot.screenshot(editor, File("target/editor.png"))

        // Export at 480p, 30 fps, low quality; progress shows in the export pop.
        export(editor, R.id.radio_480, R.id.fps30, R.id.bitrate_low)
        var sawProgress = false
        assertTrue("export finishes", EditorRobot.idleUntil(60) {
            // Set on any poll while the pop shows, since it may close before the export's end is
            // seen.
            if (editor.exportPop?.isShowing == true) sawProgress = true
            shadowOf(editor).peekNextStartedActivity() != null
        })
        assertTrue(sawProgress)
        // The editor finishes once it starts the result screen.
        assertTrue(editor.isFinishing)
        val result = shadowOf(editor).nextStartedActivity
        assertEquals(ExportSuccessActivity::class.java.name, result.component!!.className)
        val output = File(result.getStringExtra("murge_path")!!)
        assertTrue(output.isFile && output.length() > 0)

        // The settings chosen in the popup are the file's: 480 lines, 30 fps, the low bit rate,
        // and 3 clips of 3 s at 30 fps, in the first clip's proportions.
        val avi = output.readBytes()
        assertEquals("RIFF", String(avi, 0, 4))
        // At 30 fps a frame lasts 1_000_000 / 30 = 33333 µs after integer division.
        assertEquals(1_000_000 / 30, int32(avi, 32))
        // Quality 0 is what the low bit-rate choice stores.
        assertEquals(0, editor.murgeMediaConfig.quality)
        assertEquals(FrameType._30F, editor.murgeMediaConfig.frameType)
        // The editor's bit rate in bits per second, divided by 8 to give bytes per second.
        assertEquals((editor.murgeMediaConfig.bitRate / 8).toInt(), int32(avi, 36))
        // Length in ms times 30 frames per second over 1000, for example 9000 ms gives 270 frames.
        assertEquals(total * 30 / 1000, int32(avi, 48).toLong())
        assertEquals(480, minOf(int32(avi, 64), int32(avi, 68)))
        // Ratio "Original": the first clip's 4:3.
        assertEquals(640, maxOf(int32(avi, 64), int32(avi, 68)))

        // The result screen: the file, play, share targets, home.
        val success = Robolectric.buildActivity(ExportSuccessActivity::class.java, result).setup().visible().get()
        EditorRobot.idle(10)
        println("Result screen: " + HomeRobot.texts(success.window.decorView))
        HomeRobot.screenshot(success, File("target/export-success.png"))
        assertEquals(output.path, success.binding.videoPath.text.toString())
        assertTrue(success.binding.shareRecyclerView.adapter!!.itemCount > 0)
        // Tapping the preview starts the player with the exported file.
        success.binding.murgeVideoPreview.performClick()
        val play = shadowOf(success).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        success.binding.goHome.performClick()
        EditorRobot.idle(2)
        assertEquals(MainActivity::class.java.name, shadowOf(success).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelInTheExportPopStopsTheExport() {
        // Plenty of space, so this export passes the space check and is still running when
        // cancelled.
        freeSpace(100_000_000)
        // Many large frames, so the export is still running when it is cancelled.
        EditorRobot.pickPhotos(*IntArray(24) { EditorRobot.colors[it % 3] })
        val editor = EditorRobot.openEditor().get()
        export(editor, R.id.radio_2160, R.id.fps60, R.id.bitrate_hight)
        assertTrue("export runs", EditorRobot.idleUntil(30) { editor.mediaClipper?.isRunning == true })
        // Taken while running, so the test can check afterwards that the file is gone.
        val output = File(editor.mediaClipper!!.outputPath!!)

        // The pop's close button asks; confirming cancels.
        val pop = editor.exportPop as SquareExportPop
        assertTrue(pop.isShowing)
        pop.binding.ivClose.performClick()
        // The confirm dialog the close button opened is the latest one shown.
        val ask = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(ask.isShowing)
        ask.findViewById<TextView>(R.id.ok).performClick()

        // Cancel is done when the export is neither done nor running.
        assertTrue("cancel ends", EditorRobot.idleUntil(30) { !editor.exportDone && editor.mediaClipper?.isRunning != true })
        EditorRobot.idle(5)
        assertFalse(pop.isShowing)
        // Cancelling leaves no output file at the path captured before.
        assertFalse(output.exists())
        assertNull(shadowOf(editor).peekNextStartedActivity())
        assertFalse(editor.isFinishing)
    }

    @Test
    fun exportIsRefusedWithoutFreeSpace() {
        // One block, too little for any export, so the space check refuses it.
        freeSpace(1)
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        // orEmpty covers a folder that does not exist yet, where list() returns null.
        val before = File(PathUtil.videoMakerDir).list().orEmpty().toSet()
        export(editor, R.id.radio_1080, R.id.fps30, R.id.bitrate_medium)
        // Polls until the refusal dialog shows while no export has finished.
        assertTrue(EditorRobot.idleUntil(10) { ShadowDialog.getLatestDialog()?.isShowing == true && !editor.exportDone })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(HomeRobot.texts(dialog.window!!.decorView).contains(editor.getString(R.string.memory_no_enough)))
        EditorRobot.idle(5)
        // Neither the clipper nor the progress pop was created, so the export never began.
        assertNull(editor.mediaClipper)
        assertNull(editor.exportPop)
        assertNull(shadowOf(editor).peekNextStartedActivity())
        // The output folder holds the same names as before the attempt.
        assertEquals(before, File(PathUtil.videoMakerDir).list().orEmpty().toSet())

        // Back asks through the exit dialog; leaving closes the editor.
        dialog.dismiss()
        // Back does not close the editor directly; it shows the dialog tagged "exit".
        editor.onBackPressed()
        EditorRobot.idle(3)
        val exit = editor.supportFragmentManager.findFragmentByTag("exit") as EditorActivity.ExitDialog
        assertTrue(exit.dialog!!.isShowing)
        assertFalse(editor.isFinishing)
        // Only the exit button of that dialog finishes the editor.
        exit.dialog!!.findViewById<View>(R.id.tv_exit).performClick()
        EditorRobot.idle(3)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun theOutputTakesTheNextUnusedName() {
        freeSpace(1_000_000)
        // The same date text the editor puts into the output name.
        val today = TimeFormatUtil.formatDate(System.currentTimeMillis())
        val dir = File(PathUtil.videoMakerDir).apply { mkdirs() }
        // Names 001 and 002 are taken for today, so the export must choose 003.
        val taken = listOf(File(dir, "Video $today-001.mp4"), File(dir, "Video $today-002.mp4"))
        taken.forEach { it.writeText("an earlier export") }
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        export(editor, R.id.radio_480, R.id.fps24, R.id.bitrate_low)
        assertTrue("export finishes", EditorRobot.idleUntil(60) { shadowOf(editor).peekNextStartedActivity() != null })
        val output = File(shadowOf(editor).nextStartedActivity.getStringExtra("murge_path")!!)
        assertEquals("Video $today-003.mp4", output.name)
        assertEquals(dir.absolutePath, output.parentFile!!.absolutePath)
        // The earlier files keep their contents, so the export did not write over either of them.
        taken.forEach { assertEquals("an earlier export", it.readText()) }
    }
}
