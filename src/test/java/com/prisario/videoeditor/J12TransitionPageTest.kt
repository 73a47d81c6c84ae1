/*
 * Robolectric tests drive the editor's bottom transition page and the per-clip transition list. A
 * local download server is shared by the class and started lazily. Each test points the resource
 * base URL at that server in @Before and puts the saved URL back in @After. The first test opens
 * the editor, waits for the served groups, adds the page fragment and clicks its rows, checking
 * which transition filters the repository's clips get or lose. The second test binds
 * TransitionClipAdapter in a bare RecyclerView to check each gap's icon and the selection a tap
 * sets.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.activity.TransitionSeriesActivity
import com.prisario.videoeditor.adapter.TransitionClipAdapter
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.BottomTransitionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import resource.ResourcePaths
import server.LocalDownloadServer
import theme.download.TransitionHolder
import video.maker.photo.music.slideshow.R
import java.io.File

/** The bottom transition page: its group rows open a group, a picked series goes between all clips. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J12TransitionPageTest {

    companion object {
        private val server by lazy { LocalDownloadServer.start(File(LocalDownloadServer.DEFAULT_FOLDER), 0) }
    }

    /**
     * Read when the test instance is built, before serveTheCatalogue changes it, so stopServing
     * can restore the URL that was set before this test.
     */
    private val savedBase = ResourcePaths.serverBaseUrl

    @Before
    fun serveTheCatalogue() = ResourcePaths.setServerBaseUrl("http://127.0.0.1:${server.port}")

    @After
    fun stopServing() = ResourcePaths.setServerBaseUrl(savedBase)

    @Test
    fun aSeriesPickedInAGroupGoesBetweenAllClips() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        // The groups arrive from the server asynchronously. Without this wait the page could build
        // its rows before both groups exist, and the row count of 4 would not hold.
        MediaFixture.waitFor("the served groups") { TransitionHolder.getGroupKeys().size == 2 }
        val page = BottomTransitionFragment()
        // commitNow runs the transaction at once, so page.binding and its views exist on the next
        // line.
        editor.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // Rows: more (the store), none, then the groups; the second group opens its series.
        val sets = page.binding.transitionSetRecyclerview
        // Forces measure and layout so the rows are bound; until then
        // findViewHolderForAdapterPosition returns null and the !! calls would throw.
        MediaFixture.layout(sets)
        // 4 rows = "more" + "none" + the 2 served groups.
        assertEquals(4, sets.adapter!!.itemCount)
        sets.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The store row does not change the page; it starts TransitionSeriesActivity for a result,
        // which the shadow records.
        assertEquals(TransitionSeriesActivity::class.java.name, shadowOf(editor).nextStartedActivityForResult.intent.component!!.className)
        // Positions 2 and 3 hold the two groups, so 3 is the second group, the one named "Motion".
        sets.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(View.VISIBLE, page.binding.transitionLayout.visibility)
        assertEquals("Motion", page.binding.transitionGroupName.text.toString())
        assertEquals(listOf(TransitionSeries.ZOOM, TransitionSeries.BLUR), page.transitionGroupAdapter!!.data)

        val series = page.binding.transitionGroupRecyclerview
        MediaFixture.layout(series)
        series.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Applying a series finishes asynchronously, so the test polls with a limit of 10 until
        // the repository reports ZOOM.
        assertTrue(EditorRobot.idleUntil(10) { MediaDataRepository.getCurrentTransitionSeries() == TransitionSeries.ZOOM })
        val clips = MediaDataRepository.getDataOperate()
        // Clip 0 has no clip before it, so it gets no filter. Clip i gets the series' type i−1:
        // clip 1 gets type 0 and clip 2 gets type 1.
        assertNull(clips[0].transitionFilter)
        assertEquals(TransitionSeries.ZOOM.getTransitionType(0), clips[1].transitionFilter!!.transitionType)
        assertEquals(TransitionSeries.ZOOM.getTransitionType(1), clips[2].transitionFilter!!.transitionType)

        // Back to the groups; "none" takes the transitions away.
        page.binding.transitionBack.performClick()
        // The back button shows the group list again; it is laid out again so its rows are bound
        // before the next click.
        MediaFixture.layout(sets)
        // Position 1 is the "none" row.
        sets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(EditorRobot.idleUntil(10) { clips.all { it.transitionFilter == null } })
    }

    @Test
    fun aTappedGapMarksItsClipInTheSingleClipList() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        // DEFAULT puts a transition on each clip after the first, so clips 1 and 2 both start with
        // one.
        MediaDataRepository.applySeries(TransitionSeries.DEFAULT)
        val clips = MediaDataRepository.getDataOperate()
        // The first gap (on clip 1) keeps its fade, the second (on clip 2) has none.
        clips[2].transitionFilter = null
        // A plain Activity hosts the list, so the adapter is tested without the editor.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(host)
        list.layoutManager = LinearLayoutManager(host, RecyclerView.HORIZONTAL, false)
        val adapter = TransitionClipAdapter(host, clips)
        var tapped = -1
        // Records the position the adapter reports, so the assertion below can check which row it
        // says was tapped.
        adapter.setClickListener { _, position -> tapped = position }
        list.adapter = adapter
        host.setContentView(list)
        MediaFixture.layout(list)
        // Looked up again on each call, because a layout pass can rebind the row views.
        fun icon(row: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<ImageView>(R.id.image_tran_icon)
        // createdFromResId gives the drawable resource the icon was loaded from, so icons can be
        // compared by resource id.
        fun iconId(row: Int) = shadowOf(icon(row).drawable).createdFromResId
        // Row r's icon follows clip r+1's transition. Row 0 shows the "exist" icon because clip 1
        // keeps its fade, and row 1 shows the plain icon because clip 2's transition was cleared.
        assertEquals(R.drawable.ic_tran_unselect_exist, iconId(0))
        assertEquals(R.drawable.ic_tran_unselect, iconId(1))
        // Row 2 is the last clip; nothing follows it, so it has no gap and its icon is hidden.
        assertEquals(View.INVISIBLE, icon(2).visibility)

        icon(1).performClick()
        // Laid out again so row 1 is rebound and shows the selected icon.
        MediaFixture.layout(list)
        assertEquals(1, tapped)
        // The tap on row 1 sets isSelected on clips[1] only.
        assertEquals(listOf(false, true, false), clips.map { it.isSelected })
        assertEquals(R.drawable.ic_tran_select, iconId(1))
    }
}
