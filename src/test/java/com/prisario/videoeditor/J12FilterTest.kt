/*
 * A Robolectric journey through the filter screen. Photos are picked, the filter tab of the
 * editor's edit page starts EditFilterActivity for a result, and that screen is built by hand from
 * the started intent. On it a look is picked, a brightness adjustment is dragged on the shared
 * seek bar, the filter tab is re-selected and dragged, and save writes the page's clips into
 * MediaDataRepository, where the look and the brightness value are checked. Every controller goes
 * into opened so the teardown destroys them all.
 */
package com.prisario.videoeditor

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adjust.GPUAdjustColorFilter
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.activity.edit.EditFilterActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.fragment.TabAdjustFragment
import com.prisario.videoeditor.fragment.TabFilterFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import video.maker.photo.music.slideshow.R

/** J7: the clip list's filter page applies a filter and an adjustment to the project's clip. */
@RunWith(RobolectricTestRunner::class)
class J12FilterTest {

    /**
     * Controllers are torn down in reverse, so the filter screen is destroyed before the editor
     * that started it.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun close() {
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    /** The list that is the last child of a tab's view (the filters below the filter sets). */
    private fun list(tab: androidx.fragment.app.Fragment): RecyclerView {
        val root = tab.requireView()
        // A tab whose root is not a RecyclerView must be a ViewGroup whose last child is one, or
        // the casts throw.
        return if (root is RecyclerView) root else (root as ViewGroup).getChildAt(root.childCount - 1) as RecyclerView
    }

    @Test
    fun filterPageAppliesAFilterAndAnAdjustmentToTheClip() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val controller = EditorRobot.openEditor()
        opened += controller
        val editor = controller.get()
        val clips = EditorRobot.showPage<EditPhotoFragment>(editor, "edit")
        val tabs = clips.getBinding().editTabs
        // The filter tab is found by id, not by position, so the lookup does not depend on the
        // tabs' order.
        for (i in 0 until tabs.tabCount) if (tabs.getTabAt(i)!!.id == R.id.filter) tabs.getTabAt(i)!!.view.performClick()
        EditorRobot.idle(3)

        // peek leaves the intent in the shadow's queue, and the activity is built from it directly
        // rather than started by the system.
        val intent = shadowOf(editor).peekNextStartedActivityForResult()!!.intent
        val screen = Robolectric.buildActivity(EditFilterActivity::class.java, intent).setup().visible()
        opened += screen
        EditorRobot.idle(3)
        val page = screen.get().supportFragmentManager.fragments.filterIsInstance<EditFilterFragment>().single()
        val filterTab = page.childFragmentManager.fragments.filterIsInstance<TabFilterFragment>().single()
        MediaFixture.layout(screen.get().window.decorView)

        // The filter sets' first set lists the looks; the second look goes to the clip.
        list(filterTab).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        EditorRobot.idle(2)
        // This checks the page's own copy of the clips; the repository's clip is checked only
        // after save.
        assertEquals(MagicFilterType.GRAY, page.mediaItems!![0].afilter!!.getmFilterType())

        // Adjust: brightness, then the slider dragged to 80 of 100.
        page.binding.tabLayout.getTabAt(1)!!.select()
        EditorRobot.idle(2)
        val adjustTab = page.childFragmentManager.fragments.filterIsInstance<TabAdjustFragment>().single()
        MediaFixture.layout(screen.get().window.decorView)
        list(adjustTab).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        EditorRobot.idle(2)
        MediaFixture.layout(screen.get().window.decorView)
        val bar = page.binding.seekBar
        val time = SystemClock.uptimeMillis()
        // For a bar 1000 px wide the touch lands at x = 800. Only progress above 60 is asserted,
        // and the exact reading is kept for the final comparison.
        val x = bar.width * 0.8f
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 1f, 0))
        val value = bar.progress
        assertTrue(value > 60)

        // Back on the filter tab the slider sets the look's strength (30); holding "no filter"
        // shows the clip unfiltered for a moment, and the brightness stays.
        page.binding.tabLayout.getTabAt(0)!!.select()
        EditorRobot.idle(2)
        // Touch times continue from the first drag's down time, so each gesture's events stay in
        // order.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_DOWN, bar.width * 0.3f, 1f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, bar.width * 0.3f, 1f, 0))
        val none = page.binding.ivFilterNone
        none.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        none.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, 1f, 1f, 0))

        // Save writes the page's clips back into the project.
        page.binding.btSave.performClick()
        // Save is awaited for up to 10 rounds, until the first repository clip has a look.
        assertTrue(EditorRobot.idleUntil(10) { MediaDataRepository.dataOperate[0].afilter != null })
        val clip = MediaDataRepository.dataOperate[0]
        assertEquals(MagicFilterType.GRAY, clip.afilter!!.getmFilterType())
        val brightness = clip.adjustFilters!!.single() as GPUAdjustColorFilter
        assertEquals(MagicFilterType.AdjustBrightness, brightness.getmFilterType())
        // The adjustment list holds only brightness, and its value equals the progress read after
        // the first drag, so the later drag on the filter tab did not change it.
        assertEquals(value, brightness.getValue())
    }
}
