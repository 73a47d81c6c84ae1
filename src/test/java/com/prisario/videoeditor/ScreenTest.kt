package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** A test class that opens screens: each is closed after the test. */
abstract class ScreenTest {

    protected val opened = ArrayList<ActivityController<*>>()

    /** Screens left started would still take the bus's events in the next test. */
    @After
    open fun closeScreens() {
        opened.forEach { it.pause().stop().destroy() }
    }

    protected fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        val controller = Robolectric.buildActivity(type, intent).setup().visible()
        opened += controller
        return controller.get()
    }
}
