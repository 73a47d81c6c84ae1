/*
 * Checks that the application is initialised before any screen opens. It then checks the home
 * screen's first state: pro entry and empty view shown, recent item hidden. It saves a screenshot
 * to target/home.png and prints the screen's texts, and NATIVE graphics mode is what lets that
 * screenshot be drawn.
 */
package com.prisario.videoeditor

import android.view.View
import com.prisario.videoeditor.base.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J1, and the program's start command: launcher -> splash flow -> home screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherOpensTheHomeScreen() {
        assertTrue(MyApplication.isInitialized())
        val home = HomeRobot.openHome()
        val binding = home.binding
        assertEquals(View.VISIBLE, binding.proEntry.root.visibility)
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        assertEquals(View.GONE, binding.recentItem.visibility)

        HomeRobot.screenshot(home, File("target/home.png"))
        val texts = HomeRobot.texts(home.window.decorView)
        println("Home screen (target/home.png):")
        texts.forEach { println("  $it") }
        // A loose lower bound on the number of texts.
        assertTrue(texts.size >= 8)
    }
}
