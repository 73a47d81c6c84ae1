package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.WelcomeActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import video.maker.photo.music.slideshow.R
import java.io.File
import java.time.Duration

/** Drives the program as a person would: the launcher, its splash flow, the home screen. */
object HomeRobot {

    /** Starts the launcher and lets its own flow run until it starts the next screen; returns that intent. */
    fun launch(): Intent {
        // Frames come with the clock, as on a device: the home screen sets its titles' widths on every layout.
        ShadowChoreographer.setPaused(true)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(welcome).peekNextStartedActivity()?.let { return shadowOf(welcome).nextStartedActivity }
            Thread.sleep(20)
        }
        throw AssertionError("the launcher started no screen")
    }

    fun openHome(): MainActivity {
        val intent = launch()
        check(intent.component?.className == MainActivity::class.java.name) { "launcher opened $intent" }
        val home = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        idle()
        return home
    }

    /** Home on the media of [MediaFixture] with no project, then the clip picker from Create. */
    fun openPickerOnMedia(): ActivityController<SelectClipActivity> {
        val home = openHome()
        MediaFixture.install(home)
        MediaDataRepository.clearData()
        return openPicker(home)
    }

    /** The home Create entry: the clip picker it starts, set up and shown. */
    fun openPicker(home: MainActivity): ActivityController<SelectClipActivity> {
        home.findViewById<View>(R.id.click_create).performClick()
        idle()
        return Robolectric.buildActivity(SelectClipActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible()
    }

    fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Texts of the visible TextViews, in layout order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }

    /** Lays the window out at a phone's size and writes what it shows as a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
