package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import com.prisario.videoeditor.activity.VideoReverseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.videotrim.VideoTrimRangeView
import com.prisario.videoeditor.view.VideoTrimView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * J9 reverse: VideoReverseActivity (nothing in the program starts it) opened on a clip of the
 * project writes the reversed clip through the FFmpeg stand-in (which copies its input) and hands
 * its path back; a range under two seconds is refused.
 */
@RunWith(RobolectricTestRunner::class)
class J9ReverseTest : ScreenTest() {

    @Test
    fun reverse_refusesAShortRange_andHandsBackTheReversedClip() {
        val app = RuntimeEnvironment.getApplication()
        MediaFixture.project(app, "e.mp4")
        val video = MediaFixture.path("e.mp4")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        val clip = MediaDataRepository.dataOperate.single()

        val intent = Intent(app, VideoReverseActivity::class.java).putExtra(VideoReverseActivity.getVideoPathKey(), clip.equalId)
        val screen = open(VideoReverseActivity::class.java, intent)
        val handles = screen.findViewById<VideoTrimView>(R.id.video_trim_view).getChildAt(0) as VideoTrimRangeView
        EditorRobot.idle()

        // The right handle at 1.5 s: too short.
        handles.listener!!.onHandleMoved(false, 1500)
        screen.findViewById<View>(R.id.rl_ok).performClick()
        EditorRobot.idle()
        assertEquals(screen.getString(R.string.cut_video_min_time), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        // The whole clip: reversed (the stand-in copies the file) and handed back.
        handles.listener!!.onHandleMoved(false, 3000)
        screen.findViewById<View>(R.id.rl_ok).performClick()
        assertTrue("reverse finishes", EditorRobot.idleUntil(30) { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        val reversed = File(result.getStringExtra(VideoReverseActivity.getVideoPathKey())!!)
        assertNotEquals(File(video).absolutePath, reversed.absolutePath)
        assertTrue(File(video).readBytes().contentEquals(reversed.readBytes()))
        assertEquals(3000, result.getIntExtra("edit_clip_video_trim_duration", 0))
    }
}
