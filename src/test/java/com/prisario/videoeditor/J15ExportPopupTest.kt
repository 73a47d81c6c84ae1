/*
 * Opens two export popups over a real editor activity and checks what they store and report. The
 * ratio sheet writes its choices to SharedPreferencesUtil: the resolution under a key that
 * includes the project id, and the frame type under one global key that ResourcePaths also reads.
 * The progress pop is fed by onChanged and updateProgress. It reports back through the two lambdas
 * given to its constructor, which the test counts.
 */
package com.prisario.videoeditor

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.popup.ExportRatioPopup
import com.prisario.videoeditor.popupwindow.ExportPop
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

/**
 * The second export-popup designs (nothing in the program opens them; the editor exports through
 * app.export.ui.ExportRatioPopup and SquareExportPop), shown over the editor.
 */
@RunWith(RobolectricTestRunner::class)
class J15ExportPopupTest : ScreenTest() {

    @Test
    fun theRatioSheetStoresTheResolutionPerProjectAndTheFrameRate() {
        EditorRobot.pickPhotos(Color.RED)
        val controller = EditorRobot.openEditor()
        opened += controller
        val popup = ExportRatioPopup(controller.get())
        // Starting from FrameType._25F means the later read of _60 can only come from the dial
        // change.
        popup.frameType = FrameType._25F
        popup.show()
        EditorRobot.idle()

        popup.findViewById<View>(R.id.btn_720)!!.performClick()
        val projectId = MediaDataRepository.currentProject!!.projectId
        // The project id is part of the key, so each project keeps its own resolution. The stored
        // value expected is the literal "_720p_".
        assertTrue(EditorRobot.idleUntil { SharedPreferencesUtil.getString("sp_resolution$projectId", "") == "_720p_" })

        val dial = popup.binding.rsbFrame
        dial.progress = 4
        // Setting progress in code does not fire onStopTrackingTouch, so the listener is called
        // through the shadow, as a released drag would call it.
        shadowOf(dial).onSeekBarChangeListener.onStopTrackingTouch(dial)
        // Dial step 4 is expected to end as FrameType._60. It is stored as "_60", read back by
        // ResourcePaths, and shown as "60F" in the label.
        assertTrue(EditorRobot.idleUntil { SharedPreferencesUtil.getString("sp_frame_type", "") == "_60" })
        assertEquals(FrameType._60, ResourcePaths.getFrameType())
        assertTrue(popup.binding.ratioLabel1.text.endsWith("60F"))
    }

    @Test
    fun theProgressPopStopsOnConfirmAndEndsAtOneHundred() {
        EditorRobot.pickPhotos(Color.BLUE)
        val controller = EditorRobot.openEditor()
        opened += controller
        val editor = controller.get()
        var stopped = 0
        var ended = 0
        // The second lambda counts stops and the first counts the normal end, as the asserts below
        // rely on.
        val pop = ExportPop(editor, { ended++ }, { stopped++ })
        pop.showPopup(editor.window.decorView)
        EditorRobot.idle()
        val root = pop.getPopup()!!.contentView
        // One onChanged call updates both the bar and the percent label.
        pop.onChanged(40)
        assertEquals(40, root.findViewById<ProgressBar>(R.id.progress_view).progress)
        assertEquals("40%", root.findViewById<TextView>(R.id.tv_progress).text.toString())

        root.findViewById<View>(R.id.btn_stop).performClick()
        EditorRobot.idle()
        // Stop opens a confirm dialog first; the stop count is checked only after its ok button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        EditorRobot.idle()
        assertEquals(1, stopped)
        assertFalse(pop.isShowing)
        // Stopping closes the pop and also resets the bar to 0 for the next showing.
        assertEquals(0, root.findViewById<ProgressBar>(R.id.progress_view).progress)

        pop.showPopup(editor.window.decorView)
        // Reaching 100 ends the export with no confirm: the end callback fires once and the pop
        // closes.
        pop.updateProgress(100)
        assertEquals(1, ended)
        assertFalse(pop.isShowing)
    }
}
