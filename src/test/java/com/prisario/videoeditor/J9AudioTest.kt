/*
 * Runs the Video to MP3 flow from the home entry, then the saved audio list's rename and delete,
 * checking both the list and the files on disk. The first test passes intents along by hand. The
 * home click's started intent builds the list screen, and a faked picker result opens the MP3
 * screen. The export's intent back to the list is delivered with newIntent. The second test seeds
 * one saved audio straight through DatabaseHelper and checks that deleting it removes the file.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.EditVideoToMp3Activity
import com.prisario.videoeditor.activity.VideoToAudioActivity
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.model.viewmodel.VideoToAudioViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import video.maker.photo.music.slideshow.R
import java.io.File
import java.util.Date

/** J9: Video to MP3 from the home entry, and the saved audio list's rename and delete. */
@RunWith(RobolectricTestRunner::class)
class J9AudioTest : ScreenTest() {

    @Test
    fun videoToMp3_writesListedAudio_thatRenamesAndDeletes() {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        val video = MediaFixture.path("e.mp4")
        // The retriever shadow reports a 3000 ms clip with sound for this path. The trim bar's max
        // range of 3000 checked below comes from this value.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
        home.findViewById<View>(R.id.click_video_to_audio).performClick()
        HomeRobot.idle()
        val listController = Robolectric.buildActivity(VideoToAudioActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible()
        opened += listController
        val list = listController.get()
        val audios = list.findViewById<RecyclerView>(R.id.i9_audio_list)
        MediaFixture.waitFor("the empty list") { audios.adapter?.itemCount == 0 }

        // The picker answers with the video; the MP3 screen opens on it.
        list.findViewById<View>(R.id.i9_pick_video).performClick()
        val pick = shadowOf(list).nextStartedActivityForResult
        // The pick request is answered with RESULT_OK and a file Uri of e.mp4, the shape of result
        // the system picker returns.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(video))))
        var next: Intent? = null
        MediaFixture.waitFor("the MP3 screen") {
            // nextStartedActivity removes each intent it returns, so the matching one is kept in
            // next as it passes. Earlier non-matching intents are dropped.
            shadowOf(list).nextStartedActivity?.also { next = it }?.component?.className == EditVideoToMp3Activity::class.java.name
        }
        val editController = Robolectric.buildActivity(EditVideoToMp3Activity::class.java, next).setup().visible()
        opened += editController
        val edit = editController.get()
        // The binding is checked for initialization first because reading it before then would
        // throw.
        MediaFixture.waitFor("the video loaded") { edit.isBindingInitialized() && edit.binding.videoTrim.maxRange == 3000L }
        edit.findViewById<View>(R.id.rl_exprot).performClick()
        var back: Intent? = null
        MediaFixture.waitFor("the saved audio") {
            shadowOf(edit).nextStartedActivity?.also { back = it }?.component?.className == VideoToAudioActivity::class.java.name
        }
        // The export's intent is delivered to the running list screen with newIntent rather than
        // by building a second screen.
        listController.newIntent(back)
        MediaFixture.waitFor("the audio listed") { audios.adapter?.itemCount == 1 }
        // ViewModelProvider on the activity returns the instance that activity's store already
        // holds, not a new model.
        val model = ViewModelProvider(list)[VideoToAudioViewModel::class.java]
        val saved = File(model.outPutAudios[0].path)
        assertTrue(saved.isFile && saved.length() > 0)
        assertTrue(saved.name.endsWith(".mp3"))

        MediaFixture.layout(list.window.decorView)
        audios.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.i9_audio_rename).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        HomeRobot.idle()
        // Searches the dialog's view tree depth-first and returns the first EditText, or null when
        // there is none.
        fun findEdit(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findEdit(group.getChildAt(it)) } }
        findEdit(dialog.window!!.decorView)!!.setText("voice")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        MediaFixture.waitFor("the renamed audio") { model.outPutAudios[0].name == "voice" }
        val renamed = File(model.outPutAudios[0].path)
        // Renaming to voice moves the file to voice.mp3, and the old name must no longer exist on
        // disk.
        assertEquals("voice.mp3", renamed.name)
        assertTrue(renamed.isFile && !saved.exists())

        MediaFixture.layout(list.window.decorView)
        audios.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.i9_audio_delete).performClick()
        MediaFixture.waitFor("the audio deleted") { audios.adapter?.itemCount == 0 }
    }

    @Test
    fun deletingASavedAudioRemovesItsFile() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.getExternalFilesDir(null), "voice.mp3")
        file.writeBytes(ByteArray(1000))
        // The record is saved directly, so the list opens with one entry without running an
        // export.
        DatabaseHelper.saveOutPutAudio(OutPutAudio(null, file.path, "voice", 3000, Date(), Date()))
        val list = open(VideoToAudioActivity::class.java, Intent(app, VideoToAudioActivity::class.java))
        val audios = list.findViewById<RecyclerView>(R.id.i9_audio_list)
        MediaFixture.waitFor("the audio listed") { audios.adapter?.itemCount == 1 }

        MediaFixture.layout(list.window.decorView)
        audios.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.i9_audio_delete).performClick()
        MediaFixture.waitFor("the audio deleted") { audios.adapter?.itemCount == 0 }
        // Deleting the entry must also remove the 1000-byte file written above.
        assertFalse(file.exists())
    }
}
