/*
 * Opens the editor's duration page on three picked photos and chooses a radio option. Every item
 * then lasts 5000 ms and the preview total becomes 15000 ms. It then adds a 7000 ms video and
 * chooses another option, checking that only the photos change.
 */
package com.prisario.videoeditor

import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.DurationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J7: the editor's duration page sets the length of every photo, and of photos only. */
@RunWith(RobolectricTestRunner::class)
class J14DurationTest {

    @Test
    fun theDurationPageSetsEveryPhotoAndLeavesVideosAlone() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val page = EditorRobot.showPage<DurationFragment>(editor, "duration")
        page.binding.radio5.performClick()
        EditorRobot.idle(3)
        assertTrue(MediaDataRepository.getDataOperate().all { it.duration == 5000L })
        // Three photos at 5000 ms each give 15000 ms; the preview updates asynchronously, so the
        // test polls.
        assertTrue(EditorRobot.idleUntil(5) { editor.binding.mediaPreview.totalTime == 15_000L })

        // A video keeps its own length.
        val video = VideoMediaItem()
        video.duration = 7000L
        // The video is appended straight to the repository list, after the three photos.
        MediaDataRepository.getDataOperate().add(video)
        page.binding.radio2.performClick()
        EditorRobot.idle(3)
        // The three photos take 2000 ms and the video keeps 7000 ms, in list order.
        assertEquals(listOf(2000L, 2000L, 2000L, 7000L), MediaDataRepository.getDataOperate().map { it.duration })
    }
}
