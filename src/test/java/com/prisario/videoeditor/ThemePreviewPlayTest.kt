package com.prisario.videoeditor

import android.view.View
import android.widget.ProgressBar
import com.prisario.videoeditor.ThemeRobot.openLibraryFromHome
import com.prisario.videoeditor.ThemeRobot.page
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import video.maker.photo.music.slideshow.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** J7/J11: the preview plays a downloaded theme's music, and its page's progress follows. */
@RunWith(RobolectricTestRunner::class)
class ThemePreviewPlayTest : ThemeTest() {

    @Test
    fun theShownThemePlaysWithItsProgress() {
        val library = openLibraryFromHome(opened)
        val party = (page(library, 1).adapter as TypeThemeFragment.ThemeAdapter).getItems()!!.single()
        File(party.savePath!!).mkdirs()
        // Long enough that the page's progress, which ticks only while playing, is seen before the end
        // even when the player starts late against the test's faster clock.
        File(party.musicLocalPath!!).apply { parentFile!!.mkdirs() }.writeBytes(wav(60))

        val intent = ThemePreviewActivity.ThemePreviewContract().createIntent(library, Pair(ThemePreviewViewModel.KEY_DOWNLOADED, 0))
        val controller = Robolectric.buildActivity(ThemePreviewActivity::class.java, intent).setup().visible()
        opened += controller
        val preview = controller.get()
        // The player runs on its own thread: a busy machine may take a while.
        assertTrue("the progress moving", EditorRobot.idleUntil(60) {
            MediaFixture.layout(preview.window.decorView)
            (preview.findViewById<View>(R.id.progress_bar) as ProgressBar?)?.progress ?: 0 > 0
        })
    }

    /** A silent mono 8 kHz 16-bit PCM WAV of that many seconds. */
    private fun wav(seconds: Int): ByteArray {
        val data = 8000 * 2 * seconds
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }.array()
    }
}
