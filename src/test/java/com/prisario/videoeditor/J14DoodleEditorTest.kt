/*
 * Opens the doodle screen with the editor preview's MediaConfig and starts the drawing screen from
 * it. It draws one horizontal stroke, saves on both screens and passes the drawing screen's result
 * back by hand. Then it decodes the single kept doodle's picture and checks that the stroke is
 * white at the centre, that the top row is transparent, and that the doodle is 3000 ms long.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import com.prisario.videoeditor.activity.edit.EditAddDoodleActivity
import com.prisario.videoeditor.activity.edit.EditDoodleActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import video.maker.photo.music.slideshow.R

/** J7: a stroke drawn in the doodle editor and saved is kept in the project as a doodle picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J14DoodleEditorTest : ScreenTest() {

    @Test
    fun aSavedStrokeIsKeptOnTheProject() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editorController = EditorRobot.openEditor()
        opened += editorController
        val config = editorController.get().binding.mediaPreview.mediaConfig
        // The preview's MediaConfig is passed under "mediaConfig", the extra the doodle screen is
        // opened with here.
        val doodle = open(EditDoodleActivity::class.java, Intent().putExtra("mediaConfig", config))
        EditorRobot.idle()
        // Add: the preview's picture goes to the drawing screen.
        doodle.binding.backButton.performClick()
        EditorRobot.idle()
        val request = shadowOf(doodle).nextStartedActivityForResult
        val add = open(EditAddDoodleActivity::class.java, request.intent)
        EditorRobot.idle()
        val canvas = add.binding.doodleContainer.getChildAt(0)
        val x = canvas.width / 2f
        val y = canvas.height / 2f
        val t = SystemClock.uptimeMillis()
        // The stroke runs 60 px horizontally through the canvas centre, from x - 30 to x + 30,
        // over 40 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 30, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 30, y, 0))
        add.binding.titleBar.menu.performIdentifierAction(R.id.agree_save, 0)
        // The drawing screen's result code and intent are delivered back to the doodle screen
        // before it saves.
        shadowOf(doodle).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        doodle.binding.titleBar.menu.performIdentifierAction(R.id.agree_save, 0)

        assertEquals(Activity.RESULT_OK, shadowOf(doodle).resultCode)
        val kept = MediaDataRepository.getInstance().getDoodleTypeList().single()
        val picture = BitmapFactory.decodeFile(kept.path)
        assertNotNull(picture)
        // The stroke in the brush's colour across the middle, nothing elsewhere.
        assertEquals(Color.WHITE, picture.getPixel(picture.width / 2, picture.height / 2))
        assertEquals(Color.TRANSPARENT, picture.getPixel(picture.width / 2, 1))
        // The kept doodle spans 3000 ms.
        assertEquals(3000, kept.durationInterval.endDuration - kept.durationInterval.startDuration)
    }
}
