package com.prisario.videoeditor

import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.BottomDialogFragment
import com.prisario.videoeditor.fragment.editorviewpager.VolumeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import video.maker.photo.music.slideshow.R

/**
 * The editor's bottom dialog (nothing in the program shows it) on its volume page: the volume set
 * there reaches the project's videos and the preview; re-created with the editor, it keeps its
 * title and page; Done closes it.
 */
@RunWith(RobolectricTestRunner::class)
class J14BottomDialogTest : ScreenTest() {

    @Test
    fun theVolumePageSetsTheClipsSoundInTheProject() {
        MediaFixture.project(RuntimeEnvironment.getApplication(), "e.mp4")
        val controller = EditorRobot.openEditor()
        opened += controller
        val editor = controller.get()

        val dialog = BottomDialogFragment(R.string.volume, null)
        dialog.show(editor.supportFragmentManager, "volume")
        EditorRobot.idle()
        val page = dialog.childFragmentManager.findFragmentById(R.id.fragmentContainer) as VolumeFragment
        (page.view as SeekBar).progress = 40
        val clip = MediaDataRepository.dataOperate.single() as VideoMediaItem
        assertEquals(0.4f, clip.playVolume, 0.001f)
        assertEquals(40f, editor.mediaPreview.videoVolume, 0.001f)

        // Re-created by the system (as on rotation), the dialog keeps its title and one page.
        val saved = Bundle()
        opened -= controller
        controller.saveInstanceState(saved).pause().stop().destroy()
        val restored = Robolectric.buildActivity(EditorActivity::class.java).setup(saved).visible()
        opened += restored
        EditorRobot.idle()
        val again = restored.get().supportFragmentManager.findFragmentByTag("volume") as BottomDialogFragment
        assertEquals(editor.getString(R.string.volume),
            again.dialog!!.findViewById<TextView>(R.id.title_fragment).text.toString())
        assertEquals(1, again.childFragmentManager.fragments.size)

        again.dialog!!.findViewById<android.view.View>(R.id.done_button).performClick()
        EditorRobot.idle()
        assertTrue(again.isRemoving || !again.isAdded)
    }
}
