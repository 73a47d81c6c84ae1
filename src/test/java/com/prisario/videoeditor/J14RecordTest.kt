/*
 * Drives the voice recorder from start to saved track. Photos are picked first so that a project
 * exists. The record screen is opened with a default MediaConfig. The add button is clicked twice:
 * the first click starts recording and the second stops it. The save menu action then runs. The
 * screen finishes with RESULT_CANCELED, so the saved track is checked through the shared
 * MediaDataRepository record list.
 */
package com.prisario.videoeditor

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.RecordActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import video.maker.photo.music.slideshow.R
import java.io.File

/** J7: the voice recorder records over the playing project and saves the recording as a track. */
@RunWith(RobolectricTestRunner::class)
class J14RecordTest : ScreenTest() {

    @Test
    fun aRecordingIsSavedAsARecordTrackOfTheProject() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        // Granting RECORD_AUDIO on the shadow application lets the screen record without a
        // permission prompt to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With the choreographer paused, frame callbacks run only when the looper is advanced
        // explicitly, so the robot's idle calls set the pace.
        ShadowChoreographer.setPaused(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordActivity::class.java)
            .putExtra("record", true)
            .putExtra("mediaConfig", MediaConfig.Builder().build())
        val record = open(RecordActivity::class.java, intent)
        EditorRobot.idle(5)

        // Add starts the recording and the preview; the recorded rect grows with the playhead.
        record.binding.addBtn.performClick()
        assertTrue("recording", EditorRobot.idleUntil(10) { record.binding.previewView.isPlaying })
        // The outcome is not asserted here. Waiting until the preview is at least 2000 ms in gives
        // the track the length checked at the end.
        EditorRobot.idleUntil(3) { record.binding.previewView.curPosition >= 2000 }
        // Confirm stops it; the recording is converted and laid on the timeline.
        record.binding.addBtn.performClick()
        // The recorded rect returning to position 0 is taken as the sign that conversion finished
        // and the track is on the timeline.
        assertTrue("saved", EditorRobot.idleUntil(30) { record.binding.timeline.currentRectPosition == 0 })
        record.binding.mvSoundRecord.menu.performIdentifierAction(R.id.agree_save, 0)

        assertTrue(record.isFinishing)
        // RESULT_CANCELED is expected even after a save, so the track is looked up in recordList
        // rather than in a result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(record).resultCode)
        val tracks = MediaDataRepository.recordList
        assertEquals(1, tracks.size)
        assertTrue(tracks[0].isRecord)
        assertTrue(File(tracks[0].path).isFile)
        assertEquals(0, tracks[0].durationInterval.startDuration)
        // The track starts at 0 and lasts at least the 2000 waited for above.
        assertTrue(tracks[0].durationInterval.endDuration >= 2000)
    }
}
