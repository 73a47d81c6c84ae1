package com.prisario.videoeditor

import android.view.View
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.BottomTransitionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import resource.ResourcePaths
import server.LocalDownloadServer
import theme.download.TransitionHolder
import java.io.File

/** The bottom transition page: its group rows open a group, a picked series goes between all clips. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J12TransitionPageTest {

    companion object {
        private val server by lazy { LocalDownloadServer.start(File(LocalDownloadServer.DEFAULT_FOLDER), 0) }
    }

    private val savedBase = ResourcePaths.serverBaseUrl

    @Before
    fun serveTheCatalogue() = ResourcePaths.setServerBaseUrl("http://127.0.0.1:${server.port}")

    @After
    fun stopServing() = ResourcePaths.setServerBaseUrl(savedBase)

    @Test
    fun aSeriesPickedInAGroupGoesBetweenAllClips() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        MediaFixture.waitFor("the served groups") { TransitionHolder.getGroupKeys().size == 2 }
        val page = BottomTransitionFragment()
        editor.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // Rows: more, none, then the groups; the second group opens its series.
        val sets = page.binding.transitionSetRecyclerview
        MediaFixture.layout(sets)
        assertEquals(4, sets.adapter!!.itemCount)
        sets.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(View.VISIBLE, page.binding.transitionLayout.visibility)
        assertEquals("Motion", page.binding.transitionGroupName.text.toString())
        assertEquals(listOf(TransitionSeries.ZOOM, TransitionSeries.BLUR), page.transitionGroupAdapter!!.data)

        val series = page.binding.transitionGroupRecyclerview
        MediaFixture.layout(series)
        series.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(EditorRobot.idleUntil(10) { MediaDataRepository.getCurrentTransitionSeries() == TransitionSeries.ZOOM })
        val clips = MediaDataRepository.getDataOperate()
        assertNull(clips[0].transitionFilter)
        assertEquals(TransitionSeries.ZOOM.getTransitionType(0), clips[1].transitionFilter!!.transitionType)
        assertEquals(TransitionSeries.ZOOM.getTransitionType(1), clips[2].transitionFilter!!.transitionType)

        // Back to the groups; "none" takes the transitions away.
        page.binding.transitionBack.performClick()
        MediaFixture.layout(sets)
        sets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(EditorRobot.idleUntil(10) { clips.all { it.transitionFilter == null } })
    }
}
