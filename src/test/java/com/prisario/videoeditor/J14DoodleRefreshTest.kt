package com.prisario.videoeditor

import android.view.View
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J7: a doodle refresh from an editor shown over the preview shows the preview again with the project's doodles. */
@RunWith(RobolectricTestRunner::class)
class J14DoodleRefreshTest {

    @Test
    fun aDoodleRefreshShowsThePreviewWithTheProjectsDoodles() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val preview = editor.binding.mediaPreview
        // An editor over the preview hides it; it adds a doodle and asks for a refresh.
        preview.visibility = View.INVISIBLE
        val doodle = DoodleItem(WaterMarkType.PICTURE)
        MediaDataRepository.getInstance().addDoodleItem(doodle)
        editor.viewModel!!.doodleEvent.tryEmit(true)
        assertTrue(EditorRobot.idleUntil(5) { preview.getDoodles().contains(doodle) })
        assertEquals(View.VISIBLE, preview.visibility)
    }
}
