/*
 * Follows a photo clip from the editor's edit page to the crop screen's transform page and back.
 * It checks that a rotation ends up in the clip's cropped file. The photo's file is overwritten
 * with a two-colour bitmap, so the turn can be read off a single pixel. The crop screen is built
 * by hand from the intent the editor asked to start, and its result is passed back with
 * receiveResult. NATIVE graphics mode gives bitmaps real pixels, which encoding, decoding and
 * getPixel need.
 */
package com.prisario.videoeditor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.prisario.videoeditor.activity.CropPhotoActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import video.maker.photo.music.slideshow.R

/** J8: the crop screen's transform page (TransformFragment) turns a photo clip's picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J15TransformTest {

    @Test
    fun rotateReachesTheClip() {
        // A 64x48 photo, red on the left half and blue on the right.
        val photo = EditorRobot.pickPhotos(Color.RED, Color.GREEN)[0]
        val halves = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        Canvas(halves).apply { drawColor(Color.RED); drawRect(32f, 0f, 64f, 48f, Paint().apply { color = Color.BLUE }) }
        // PNG is lossless, so the pixel colours survive exactly and can be compared with Color
        // constants.
        photo.outputStream().use { halves.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val editor = EditorRobot.openEditor().get()
        val clips = EditorRobot.showPage<EditPhotoFragment>(editor, "edit")
        // Laying out the decor view gives the RecyclerView bound children, so a view holder exists
        // at position 0.
        MediaFixture.layout(editor.window.decorView)
        clips.getRecyclerView().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        EditorRobot.idle(2)
        val tabs = clips.getBinding().editTabs
        // The crop tab is found by its id rather than by its index among the tabs.
        for (i in 0 until tabs.tabCount) if (tabs.getTabAt(i)!!.id == R.id.crop) tabs.getTabAt(i)!!.view.performClick()
        EditorRobot.idle(3)
        // Robolectric only records the start, so the crop activity is built below from the
        // recorded intent.
        val request = shadowOf(editor).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropPhotoActivity::class.java, request.intent).setup().visible().get()
        // Polls until the crop screen has its source bitmap; the transform steps need it loaded.
        assertTrue(EditorRobot.idleUntil(10) { crop.getSourceBitmap() != null })

        // Transform: rotate, drag the ruler half its width to the right (25°), OK.
        MediaFixture.layout(crop.window.decorView)
        MediaFixture.clickText(crop.getString(R.string.transform))
        EditorRobot.idle(3)
        MediaFixture.layout(crop.window.decorView)
        EditorRobot.idle(3)
        crop.findViewById<View>(R.id.layout_rotate).performClick()
        val ruler = crop.findViewById<View>(R.id.transformSeekBar)
        val y = ruler.height / 2f
        val time = SystemClock.uptimeMillis()
        // Only DOWN at the ruler's centre and UP at its right edge are sent, with one timestamp
        // and no MOVE between, so the ruler sees a single jump of half its width.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to ruler.width / 2f, MotionEvent.ACTION_UP to ruler.width.toFloat())) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        // Kept for an identity check: OK on the transform page is expected to replace the source
        // bitmap with a new object.
        val original = crop.getSourceBitmap()
        crop.findViewById<View>(R.id.ok_btn).performClick()
        assertTrue(EditorRobot.idleUntil(10) { crop.getSourceBitmap() !== original })

        // Crop OK: the clip's picture is the turned one, where (36, 2) now shows the red half.
        EditorRobot.idle(6)
        // This OK, found by its text, is the crop screen's own confirm, which should finish the
        // activity with a result.
        MediaFixture.clickText(crop.getString(R.string.ok))
        assertTrue(EditorRobot.idleUntil(10) { crop.isFinishing })
        // Hands the crop screen's result code and intent to the editor, as the system would on
        // return.
        shadowOf(editor).receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        EditorRobot.idle(5)
        val turned = BitmapFactory.decodeFile(MediaDataRepository.dataOperate[0].cropPath)
        // The source had blue at (36, 2), in the right half, so red there in the saved file shows
        // the picture was turned and not just copied.
        assertEquals(Color.BLUE, halves.getPixel(36, 2))
        assertEquals(Color.RED, turned.getPixel(36, 2))
    }
}
