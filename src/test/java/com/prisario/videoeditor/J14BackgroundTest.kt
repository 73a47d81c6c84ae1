/*
 * Picks photos, opens the editor's canvas page and taps the zoom bar, the colour picker and the
 * blur control. After each tap it checks that the repository's background info and the preview
 * config's background info agree.
 */
package com.prisario.videoeditor

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.prisario.mediasdk.module.playControl.BackgroundInfo
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import video.maker.photo.music.slideshow.R

/** J7: the canvas page's zoom and background (colour or blurred clip) reach the project and the preview. */
@RunWith(RobolectricTestRunner::class)
class J14BackgroundTest {

    /**
     * The tap lands at a fraction of the view's width, centred vertically, as a down and an up at
     * one time and place; for example, 0.9 on a 500-pixel-wide bar taps at x = 450.
     */
    private fun touch(view: View, fraction: Float) {
        val x = view.width * fraction
        val y = view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    @Test
    fun zoomAndBackgroundColourOrBlurReachTheProjectAndThePreview() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val page = EditorRobot.showPage<SetRatioFragment>(editor, "canvas")
        // The layout gives the views real sizes; otherwise the width is 0 and every tap lands at x
        // = 0.
        MediaFixture.layout(editor.window.decorView)
        // Both objects are read once; later assertions read their fields, so they depend on these
        // same objects being updated in place.
        val project = MediaDataRepository.getInstance().getCurrentBackgroundInfo()
        val preview = editor.binding.mediaPreview.mediaConfig.getBgInfo()

        touch(page.view!!.findViewById(R.id.sb_zoom), 0.9f)
        assertNotEquals(1f, project.zoomScale)
        assertEquals(project.zoomScale, preview.zoomScale)

        touch(page.view!!.findViewById(R.id.color_pick_view), 0.3f)
        assertEquals(BackgroundInfo.MODE_COLOR, project.backgrondType)
        assertEquals(BackgroundInfo.MODE_COLOR, preview.mode)
        assertEquals(project.color, preview.color)

        // A click on rl_color switches both the project and the preview to blur mode.
        page.view!!.findViewById<View>(R.id.rl_color).performClick()
        assertEquals(BackgroundInfo.MODE_BLUR, project.backgrondType)
        assertEquals(BackgroundInfo.MODE_BLUR, preview.mode)
    }
}
