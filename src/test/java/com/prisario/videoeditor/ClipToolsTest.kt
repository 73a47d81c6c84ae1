package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File

/** J8: the clip tools of the editor's clip list, on two photos and a video read from MediaStore. */
@RunWith(RobolectricTestRunner::class)
class ClipToolsTest {

    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    private lateinit var editor: EditorActivity
    private lateinit var clips: EditPhotoFragment

    /** a.jpg, e.mp4 (3 s), b.jpg as the picker reads them, then the editor on its clip list. */
    private fun openClipList() {
        val app = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        MediaFixture.install(app)
        MediaDataRepository.clearData()
        val media = LoadMediaViewModel(app)
        media.loadData(0)
        MediaFixture.waitFor("MediaStore") { media.currentList.value?.size == 5 }
        for (name in listOf("a.jpg", "e.mp4", "b.jpg")) {
            MediaDataRepository.addMediaItemWhole(media.currentList.value!!.first { File(it.path).name == name }, false)
        }
        val controller = EditorRobot.openEditor()
        opened += controller
        editor = controller.get()
        val pages = editor.functionsAdapter!!
        clips = pages.getFragmentMap()["edit"] as EditPhotoFragment
        editor.binding.functionTabs.getTabAt(pages.getFragments()!!.indexOf(clips))!!.select()
        EditorRobot.idle(3)
    }

    private fun project(): List<String> = MediaDataRepository.dataOperate.map { File(it.path).name }

    private fun list(): RecyclerView = clips.getRecyclerView()

    /** Taps the clip at position in the clip list. */
    private fun select(position: Int) {
        MediaFixture.layout(editor.window.decorView)
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        EditorRobot.idle(2)
    }

    /** The duration the clip list shows for the clip at position. */
    private fun shownDuration(position: Int): String {
        MediaFixture.layout(editor.window.decorView)
        return list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_duration).text.toString()
    }

    private fun tab(id: Int) {
        val tabs = clips.getBinding().editTabs
        for (i in 0 until tabs.tabCount) if (tabs.getTabAt(i)!!.id == id) tabs.getTabAt(i)!!.view.performClick()
        EditorRobot.idle(3)
    }

    /** Starts the screen the editor opened last and returns its controller. */
    private fun <T : Activity> next(type: Class<T>): ActivityController<T> {
        val intent = shadowOf(editor).peekNextStartedActivityForResult()!!.intent
        assertEquals(type.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(type, intent).setup().visible()
        opened += controller
        EditorRobot.idle(3)
        return controller
    }

    /** Hands the result of the screen in controller back to the editor. */
    private fun returnResult(controller: ActivityController<*>) {
        val request = shadowOf(editor).nextStartedActivityForResult
        val screen = shadowOf(controller.get())
        shadowOf(editor).receiveResult(request.intent, screen.resultCode, screen.resultIntent)
        EditorRobot.idle(5)
    }

    private fun video(): MediaItem = MediaDataRepository.dataOperate.first { it.isVideo }

    @Test
    fun trimAndCutChangeTheVideoClip() {
        openClipList()
        val total = editor.binding.mediaPreview.totalTime
        select(1)

        // Trim keeps 1 s .. 3 s of the 3 s video.
        tab(R.id.trim)
        val trim = next(EditClipTrimActivity::class.java)
        assertTrue(trim.get().confirmTime(arrayOf("00", "01", "0", "00", "03", "0")))
        trim.get().findViewById<View>(R.id.rl_ok).performClick()
        assertTrue("trim ends", EditorRobot.idleUntil(20) { trim.get().isFinishing })
        returnResult(trim)
        var clip = video()
        assertEquals(1000, clip.videoCutInterval.startDuration)
        assertEquals(3000, clip.videoCutInterval.endDuration)
        assertEquals(2000L, clip.finalDuration)
        assertTrue(File(clip.trimPath).isFile)
        assertEquals(listOf("a.jpg", "e.mp4", "b.jpg"), project())
        assertEquals("2.0s", shownDuration(1))
        assertEquals(total - 1000, editor.binding.mediaPreview.totalTime)

        // Cut removes the middle third (1 s .. 2 s) and keeps the rest, 2 s.
        tab(R.id.trim)
        val cut = next(EditClipTrimActivity::class.java)
        cut.get().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout).getTabAt(1)!!.select()
        EditorRobot.idle(2)
        val cutPage = cut.get().supportFragmentManager.fragments.filterIsInstance<VideoTrimDetailsCutFragment>().first()
        cutPage.setCutRange(500, 1500)
        cut.get().findViewById<View>(R.id.rl_ok).performClick()
        assertTrue("cut ends", EditorRobot.idleUntil(20) { cut.get().isFinishing })
        returnResult(cut)
        clip = video()
        assertTrue(clip.videoCutInterval.isModeCut)
        assertEquals(2000L, clip.finalDuration)
    }
}
