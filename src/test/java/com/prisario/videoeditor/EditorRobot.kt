package com.prisario.videoeditor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** Drives the editor as a person would, from clips picked as SelectClipActivity picks them. */
object EditorRobot {

    /** Writes small real pictures and adds them to the project as the clip picker does. */
    fun pickPhotos(vararg colors: Int): List<File> {
        // A new project, as after the home screen's create entry (the repository is process-wide).
        MediaDataRepository.clearData()
        val context = RuntimeEnvironment.getApplication()
        val dir = File(context.getExternalFilesDir(null), "picked").apply { mkdirs() }
        return colors.mapIndexed { index, color ->
            val file = File(dir, "photo_$index.png")
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawColor(color)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val entity = MediaEntity()
            entity.type = MediaEntity.TYPE_IMAGE
            entity.path = file.absolutePath
            entity.width = 64
            entity.height = 48
            entity.size = file.length().toString()
            entity.mimeType = "image/png"
            MediaDataRepository.addMediaItemWhole(entity, false)
            file
        }
    }

    fun openEditor(): ActivityController<EditorActivity> {
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(EditorActivity::class.java).setup().visible()
        idle()
        return controller
    }

    /** Selects the editor's function page under [key], as its tab does, and returns the page. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> showPage(editor: EditorActivity, key: String): T {
        val pages = editor.functionsAdapter!!
        val page = pages.getFragmentMap()[key] as T
        editor.binding.functionTabs.getTabAt(pages.getFragments()!!.indexOf(page))!!.select()
        idle(3)
        return page
    }

    fun idle(times: Int = 5) {
        repeat(times) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until done() holds or the time is up. */
    fun idleUntil(seconds: Long = 30, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < deadline) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE)
}
