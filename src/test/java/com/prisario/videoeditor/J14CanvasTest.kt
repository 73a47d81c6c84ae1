package com.prisario.videoeditor

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.utils.ClickUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import video.maker.photo.music.slideshow.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** J7: the editor's canvas page changes the frame ratio of the preview and of the export. */
@RunWith(RobolectricTestRunner::class)
class J14CanvasTest {

    private fun int32(bytes: ByteArray, offset: Int) = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).int

    @Test
    fun aRatioPickedOnTheCanvasPageReachesThePreviewAndTheExportSize() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val page = EditorRobot.showPage<SetRatioFragment>(editor, "canvas")
        val list = page.view!!.findViewById<RecyclerView>(R.id.recycler_ratio)
        MediaFixture.layout(editor.window.decorView)
        // The row of the full list: 16:9 is the fourth box.
        ClickUtils.isFastClick()
        EditorRobot.idle(6)
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.shape_view).performClick()
        EditorRobot.idle(5)
        assertEquals(RatioType._16_9, editor.ratioType)
        assertEquals(RatioType._16_9, editor.binding.mediaPreview.mediaConfig.getRatioType())
        // The tab scrolls the pager to the page, which a window-less test does not finish: the list is laid out itself.
        MediaFixture.layout(list)
        assertTrue(list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.shape_view).isSelected)

        // Export at 480p: the file's frame is 16:9.
        ClickUtils.isFastClick()
        EditorRobot.idle(6)
        editor.binding.rlExprot.performClick()
        EditorRobot.idle(2)
        val popup = editor.exportRatioPopup
        popup.binding.root.findViewById<View>(R.id.radio_480).performClick()
        popup.binding.save.performClick()
        assertTrue("export finishes", EditorRobot.idleUntil(60) { shadowOf(editor).peekNextStartedActivity() != null })
        val avi = File(shadowOf(editor).nextStartedActivity.getStringExtra("murge_path")!!).readBytes()
        val width = int32(avi, 64)
        val height = int32(avi, 68)
        assertEquals(480, height)
        assertEquals(16f / 9f, width.toFloat() / height, 0.02f)
    }
}
