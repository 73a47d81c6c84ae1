/*
 * Checks the feedback screen's send path. Blank text is refused with a toast and nothing is
 * started. A real message goes out as one ACTION_SEND_MULTIPLE intent with the text and the
 * attached picture uris, then a completion dialog closes the screen. Attachments live in a list of
 * slots. The attach helper taps a slot's add button, checks that a GET_CONTENT chooser was
 * requested, and answers it with a given uri, so no gallery is involved.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.ActivityFeedback
import com.prisario.videoeditor.dialog.DialogFeedbackCompleted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R

/** Feedback (settings' feedback row): text and attached pictures sent in one mail intent. */
@RunWith(RobolectricTestRunner::class)
class J16FeedbackTest {

    /**
     * Each call builds a fresh activity through the full create, start, resume and visible
     * sequence.
     */
    private fun open(): ActivityFeedback =
        Robolectric.buildActivity(ActivityFeedback::class.java).setup().visible().get()

    private fun holder(feedback: ActivityFeedback, position: Int): View {
        // Layout runs first so that the attachment list has bound view holders to look up by
        // position.
        MediaFixture.layout(feedback.window.decorView)
        val list = feedback.findViewById<RecyclerView>(R.id.i16_feedback_attachments)
        // Throws if no holder is bound at that position, for example when there are fewer slots
        // than expected.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the add slot and answers the picture chooser with uri. */
    private fun attach(feedback: ActivityFeedback, position: Int, uri: Uri) {
        holder(feedback, position).findViewById<View>(R.id.item_add).performClick()
        val request = shadowOf(feedback).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Answers as the chooser would: RESULT_OK with the picked uri as the intent's data.
        shadowOf(feedback).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Lets the screen handle the result before the next tap.
        HomeRobot.idle()
    }

    @Test
    fun anEmptyMessageIsRefused() {
        val feedback = open()
        // Spaces only, so the refusal must come from the text being blank after trimming, not from
        // an empty field.
        feedback.findViewById<EditText>(R.id.g3_feedback_input).setText("   ")
        feedback.findViewById<View>(R.id.g3_feedback_send).performClick()
        assertEquals(feedback.getString(R.string.g3_feedback_empty), ShadowToast.getTextOfLatestToast())
        // No started activity means no mail intent left the screen.
        assertNull(shadowOf(feedback).nextStartedActivity)
    }

    @Test
    fun aMessageWithTwoPicturesIsSentInOneIntentThenTheCompletedDialogShows() {
        val feedback = open()
        val first = Uri.parse("content://media/external/images/media/1")
        val removed = Uri.parse("content://media/external/images/media/3")
        val second = Uri.parse("content://media/external/images/media/4")
        attach(feedback, 0, first)
        // Attached and then removed from the same slot, this uri must not appear in the sent
        // intent.
        attach(feedback, 1, removed)
        holder(feedback, 1).findViewById<View>(R.id.item_remove).performClick()
        HomeRobot.idle()
        // After the removal, slot 1 is expected to be an add slot again, so the next picture goes
        // there.
        attach(feedback, 1, second)
        feedback.findViewById<EditText>(R.id.g3_feedback_input).setText("The export is slow")
        feedback.findViewById<View>(R.id.g3_feedback_send).performClick()
        HomeRobot.idle()

        val sent = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals("The export is slow", sent.getStringExtra(Intent.EXTRA_TEXT))
        // The uris keep their attach order, with the removed one gone.
        assertEquals(listOf(first, second), sent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        // The dialog is found by its fragment tag; the cast fails if another fragment holds that
        // tag.
        val dialog = feedback.supportFragmentManager.findFragmentByTag("feedback_completed") as DialogFeedbackCompleted
        assertTrue(dialog.requireDialog().isShowing)
        dialog.requireDialog().findViewById<View>(R.id.dialog_button_ok).performClick()
        // The dialog's ok button finishes the feedback screen.
        assertTrue(feedback.isFinishing)
    }
}
