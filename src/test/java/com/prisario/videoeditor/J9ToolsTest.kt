/*
 * Drives the home screen's Trim, Merge and Crop entries through the shared tool picker, and Crop
 * and Compress opened by a send intent from another app. openTool installs the media, adds a
 * second video and gives both videos retriever metadata, so the picker lists two. tap clicks a
 * grid cell by file name and waits until the clip is added or refused. next presses the next
 * button and waits for a started screen or a toast. project reads the clip names back from
 * MediaDataRepository. Exports are checked by the frame count in the written AVI header, by file
 * size, or by the path handed to ExportSuccessActivity.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.net.Uri
import android.widget.RadioGroup
import com.prisario.videoeditor.activity.CompressActivity
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimDetailsActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment
import com.prisario.videoeditor.utils.ClickUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** J9: the home screen's video tools, on videos that MediaStore lists as a device would. */
@RunWith(RobolectricTestRunner::class)
class J9ToolsTest : ScreenTest() {

    /** Home entry id -> the tool picker, with e.mp4 (3 s) and f.mp4 (2 s) listed. */
    private fun openTool(entry: Int): VideoTrimActivity {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        // f.mp4 sits beside e.mp4 in the Camera folder. Its row has id 6, dateAdded 2600 (just
        // newer than e.mp4's 2500) and a 2000 ms duration.
        val f = File(File(MediaFixture.path("e.mp4")).parentFile, "f.mp4")
        f.writeBytes(ByteArray(2048) { (it * 7).toByte() })
        MediaFixture.rows += MediaFixture.Row(6, true, f.absolutePath, "f.mp4", "video/mp4", f.length(), 2_600, 11, "Camera", 2_000)
        // The retriever shadow reports 64x48 and the row's duration for every video. The crop
        // arithmetic below depends on this 64x48 size.
        for (row in MediaFixture.rows.filter { it.video }) {
            ShadowMediaMetadataRetriever.addMetadata(row.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
            ShadowMediaMetadataRetriever.addMetadata(row.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48")
            ShadowMediaMetadataRetriever.addMetadata(row.path, MediaMetadataRetriever.METADATA_KEY_DURATION, row.duration.toString())
        }
        home.findViewById<View>(entry).performClick()
        HomeRobot.idle()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(VideoTrimActivity::class.java.name, intent.component?.className)
        val tool = open(VideoTrimActivity::class.java, intent)
        // The wait expects two items, matching the two video rows.
        MediaFixture.waitFor("the videos") { grid(tool).adapter?.itemCount == 2 }
        return tool
    }

    private fun grid(tool: VideoTrimActivity): RecyclerView =
        tool.findViewById<ViewGroup>(R.id.rl_container).getChildAt(0) as RecyclerView

    private fun tap(tool: VideoTrimActivity, name: String) {
        ShadowToast.reset()
        val before = MediaDataRepository.getDataOperate()!!.size
        // The position is the index of the first item in the view model's current list whose file
        // name matches. indexOfFirst gives -1 when none does, and the holder lookup then fails.
        val position = tool.loadMediaViewModel.currentList.value!!.indexOfFirst { File(it.path).name == name }
        // A layout pass binds the view holders so the cell can be found and clicked.
        MediaFixture.layout(tool.window.decorView)
        grid(tool).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The wait ends when the project grew or any toast appeared. Toasts were reset first, so
        // an older one does not count.
        MediaFixture.waitFor("$name picked or refused") {
            MediaDataRepository.getDataOperate()!!.size > before || ShadowToast.getLatestToast() != null
        }
    }

    private fun project(): List<String> = MediaDataRepository.getDataOperate()!!.map { File(it.path).name }

    /** Next, waiting for a started screen or a new warning (Trim starts its screen from a background job). */
    private fun next(tool: VideoTrimActivity): Intent? {
        ShadowToast.reset()
        tool.binding.buttonNext.performClick()
        var started: Intent? = null
        MediaFixture.waitFor("next") {
            // nextStartedActivity is polled every round. A null return from next therefore means a
            // toast was shown instead of a screen.
            started = shadowOf(tool).nextStartedActivity
            started != null || ShadowToast.getLatestToast() != null
        }
        return started
    }

    /** Frames of a Motion-JPEG AVI written by the export stand-in. */
    private fun frames(path: String): Int =
        ByteBuffer.wrap(File(path).readBytes(), 48, 4).order(ByteOrder.LITTLE_ENDIAN).int

    @Test
    fun trimWritesTheChosenRangeAndOpensTheResult() {
        val tool = openTool(R.id.click_trim)
        tap(tool, "e.mp4")
        assertEquals(listOf("e.mp4"), project())
        // Trim takes one video: a second one is refused with the code's warning.
        ShadowToast.reset()
        tap(tool, "f.mp4")
        assertEquals(tool.getString(R.string.not_add_more_video), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("e.mp4"), project())

        val details = next(tool)!!
        assertEquals(VideoTrimDetailsActivity::class.java.name, details.component?.className)
        val screen = open(VideoTrimDetailsActivity::class.java, details)
        val bar = screen.supportFragmentManager.findFragmentById(R.id.fl_containner) as VideoTrimDetailsTrimFragment
        MediaFixture.waitFor("the range") { bar.getMaxTrimRange() == 3000L }
        // 1000 to 2000 ms is one second of the three-second clip, hence the 25 frames and 1000 ms
        // duration checked below.
        bar.setTrimRange(1000, 2000)
        MediaFixture.clickText(screen.getString(R.string.save))
        var result: Intent? = null
        MediaFixture.waitFor("the result screen") { shadowOf(screen).nextStartedActivity?.also { result = it } != null }
        assertEquals(ExportSuccessActivity::class.java.name, result!!.component?.className)
        val output = result!!.getStringExtra("cut_path")!!
        // One second at 25 frames a second.
        assertEquals(25, frames(output))
        assertEquals(1000, result!!.getIntExtra("edit_clip_video_trim_duration", 0))
    }

    @Test
    fun mergeJoinsThePickedVideosInOrder() {
        val tool = openTool(R.id.click_merge)
        // Next with nothing picked, and with one video, only warns.
        assertEquals(null, next(tool))
        assertEquals(tool.getString(R.string.nothing_selected), ShadowToast.getTextOfLatestToast())
        tap(tool, "f.mp4")
        assertEquals(null, next(tool))
        assertEquals(tool.getString(R.string.i9_merge_min), ShadowToast.getTextOfLatestToast())

        tap(tool, "e.mp4")
        assertEquals(listOf("f.mp4", "e.mp4"), project())
        // Dragging in the bar reorders the project; clear empties both.
        VideoTrimActivity.getBottomAdapter(tool)!!.onItemMove(1, 0)
        assertEquals(listOf("e.mp4", "f.mp4"), project())
        tool.binding.ivClear.performClick()
        HomeRobot.idle()
        assertEquals(emptyList<String>(), project())
        // With the project empty, the next button is disabled.
        assertTrue(!tool.binding.buttonNext.isEnabled)

        tap(tool, "f.mp4")
        tap(tool, "e.mp4")
        ShadowToast.reset()
        tool.binding.buttonNext.performClick()
        var result: Intent? = null
        MediaFixture.waitFor("the merged video") { shadowOf(tool).nextStartedActivity?.also { result = it } != null }
        assertEquals(ExportSuccessActivity::class.java.name, result!!.component?.className)
        // 2 s then 3 s, at 25 frames a second.
        assertEquals(125, frames(result!!.getStringExtra("murge_path")!!))
    }

    @Test
    fun cropOpensTheCropToolAndWritesTheCroppedVideo() {
        val tool = openTool(R.id.click_crop)
        tap(tool, "e.mp4")
        val intent = next(tool)!!
        assertEquals(CropVideoActivity::class.java.name, intent.component?.className)
        val crop = open(CropVideoActivity::class.java, intent)
        HomeRobot.idle()
        MediaFixture.layout(crop.window.decorView)
        // The picture is in and the crop window shows on it.
        assertTrue(crop.binding.cropImageView.cropWindowRect.width() > 0)
        // btn_ratio_1 sets a 1:1 window. On a 64x48 picture the largest square is 48x48, centred
        // at x = (64 - 48) / 2 = 8, y = 0.
        crop.findViewById<View>(R.id.btn_ratio_1).performClick()
        MediaFixture.layout(crop.window.decorView)
        crop.findViewById<View>(R.id.tv_ok).performClick()
        ClickUtils.isFastClick()
        HomeRobot.idle()
        crop.findViewById<View>(R.id.ok_btn).performClick()
        // The 1:1 window reaches the command: width, height, x, y of the 64x48 video.
        assertEquals(listOf(48, 48, 8, 0), crop.getCropRect().toList())
        var result: Intent? = null
        MediaFixture.waitFor("the cropped video") { shadowOf(crop).nextStartedActivity?.also { result = it } != null }
        assertEquals(ExportSuccessActivity::class.java.name, result!!.component?.className)
        assertTrue(result!!.getBooleanExtra("tool_crop_video", false))
        assertTrue(File(result!!.getStringExtra("murge_path")!!).length() > 0)
    }

    @Test
    fun aSharedVideoOpensInCropAndOneThatResolvesToNothingIsTold() {
        val context = RuntimeEnvironment.getApplication()
        MediaDataRepository.clearData()
        val video = File(context.filesDir, "shared.mp4")
        video.writeBytes(ByteArray(2048))
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48")
        val send = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video))
        val crop = open(CropVideoActivity::class.java, send.setClassName(context, CropVideoActivity::class.java.name))
        HomeRobot.idle()
        MediaFixture.layout(crop.window.decorView)
        assertTrue(!crop.isFinishing && crop.binding.cropImageView.cropWindowRect.width() > 0)
        // Crop and Compress close on a shared item that gives no file, and say so, also with a project in memory.
        for (screen in listOf(CropVideoActivity::class.java, CompressActivity::class.java)) {
            ShadowToast.reset()
            val nothing = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://nowhere/1"))
            // create() alone is enough here, because the screen is already finishing when onCreate
            // returns.
            assertTrue(Robolectric.buildActivity(screen, nothing).create().get().isFinishing)
            assertEquals(context.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun compressAVideoOpenedFromAnotherAppAtLowQualityGivesASmallerFile() {
        val context = RuntimeEnvironment.getApplication()
        val video = File(context.filesDir, "shared.mp4")
        // The input is 2,000,000 bytes of a repeating 0..250 pattern, with metadata giving 640x480
        // and 3 s.
        video.writeBytes(ByteArray(2_000_000) { (it % 251).toByte() })
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        val send = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video))
        val screen = open(CompressActivity::class.java, send.setClassName(context, CompressActivity::class.java.name))
        HomeRobot.idle()
        val qualities: RadioGroup = screen.qualityDialogBinding.qualityGroup
        // Index 2 is the group's third button, the low quality choice this test names.
        qualities.check(qualities.getChildAt(2).id)
        screen.binding.compressButton.performClick()
        var result: Intent? = null
        MediaFixture.waitFor("the compressed video") { shadowOf(screen).nextStartedActivity?.also { result = it } != null }
        assertEquals(ExportSuccessActivity::class.java.name, result!!.component?.className)
        val output = File(result!!.getStringExtra("murge_path")!!)
        // The output must be non-empty and strictly smaller than the 2,000,000-byte input.
        assertTrue(output.length() in 1 until video.length())
    }
}
