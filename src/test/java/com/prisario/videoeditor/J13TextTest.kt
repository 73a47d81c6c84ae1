/*
 * Robolectric tests of the subtitle screen reached from the editor. The first starts a local
 * download server and marks the network as online. It then types a text, fetches a font through
 * the font store and saves, checking that the repository holds exactly one TEXT doodle. That
 * doodle must have a non-empty picture file and a duration of SUBTITLE_MS. The second test seeds a
 * kept TEXT doodle and checks that it comes back as one sticker, that a new empty text is dropped
 * on OK, and that saving keeps only the seeded picture with its range.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.TextFontActivity
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.view.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import resource.ResourcePaths
import server.LocalDownloadServer
import video.maker.photo.music.slideshow.R
import java.io.File

/** J7: text stickers, from the editor's text entry through the text panel and the font store to the project. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J13TextTest {

    @Test
    fun aTypedTextWithADownloadedFontGoesIntoTheProject() {
        val server = LocalDownloadServer.start(File(LocalDownloadServer.DEFAULT_FOLDER), 0)
        // The base URL is built from the port the started server reports, so resource requests
        // made during the test go to this local server.
        ResourcePaths.setServerBaseUrl("http://127.0.0.1:${server.port}")
        // The device is online.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A shadow capability set with INTERNET is attached to the active network, so code that
        // asks ConnectivityManager about the active network sees it as online.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The finally block stops the server even when an assertion inside editText throws, so the
        // server does not outlive a failed run.
        try {
            editText()
        } finally {
            server.stop()
        }
    }

    private fun editText() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val clips = EditorRobot.showPage<EditPhotoFragment>(editor, "edit")
        clips.requireView().findViewById<View>(R.id.text).performClick()
        // Robolectric only records the started intent; the test builds EditSubTitleActivity from
        // it itself.
        val intent: Intent = shadowOf(editor).nextStartedActivity
        val screen = Robolectric.buildActivity(EditSubTitleActivity::class.java, intent).setup().visible().get()
        EditorRobot.idle()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.fl_containner) as EditSubTitleFragment
        val root = fragment.requireView()
        val stickers = root.findViewById<StickerView>(R.id.sticker_view)

        // Add opens the text panel on a new text; what is typed goes into the sticker.
        root.findViewById<View>(R.id.add_btn).performClick()
        EditorRobot.idle()
        root.findViewById<EditText>(R.id.et_text).setText("Hello")
        // No idle is needed here: the sticker's text is checked right after setText.
        assertEquals("Hello", stickers.currentTextSticker!!.text)

        // The font page's add button opens the font store; a font downloaded there and picked
        // comes back to the text.
        root.findViewById<View>(R.id.font_btn).performClick()
        root.findViewById<View>(R.id.btn_add).performClick()
        // The recorded request is kept because its intent is needed again when the result is
        // delivered back to the screen.
        val storeIntent = shadowOf(screen).nextStartedActivityForResult
        assertEquals(TextFontActivity::class.java.name, storeIntent.intent.component!!.className)
        val store = Robolectric.buildActivity(TextFontActivity::class.java, storeIntent.intent).setup().visible().get()
        val pages = store.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
        // This is a lambda, not a value, because the page's view holder may not exist until the
        // pager binds it; each poll looks it up again.
        val fonts = { pages.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.rv_font) }
        // The poll waits for up to 20 idle rounds until the font list holds 2 items served by the
        // local server.
        assertTrue("served fonts", EditorRobot.idleUntil(20) { (fonts()?.adapter?.itemCount ?: 0) == 2 })
        val list = fonts()!!
        // A manual measure and a 1000 by 1000 layout make the list create its view holders;
        // without them, findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The first click on the row starts the download; the second click, once the button's
        // state reads 2, picks the font and finishes the store.
        row.performClick()
        assertTrue("downloaded", EditorRobot.idleUntil(20) { row.findViewById<com.prisario.photoeditor.model.download.ButtonProgressView>(R.id.btn_download).state == 2 })
        row.performClick()
        assertTrue(store.isFinishing)
        // The store's RESULT_OK and result intent are handed to the subtitle screen by hand,
        // because the test built the store activity itself.
        shadowOf(screen).receiveResult(storeIntent.intent, Activity.RESULT_OK, shadowOf(store).resultIntent)
        // The font reaches the sticker asynchronously, so the test polls until its font entity
        // carries the expected name.
        assertTrue("font applied", EditorRobot.idleUntil(10) { stickers.currentTextSticker?.fontEntity?.name == "coming_soon" })

        // OK ends the input; Save keeps the text in the project as a picture, with its time range.
        root.findViewById<View>(R.id.ok_btn).performClick()
        root.findViewById<View>(R.id.confirm_btn).performClick()
        EditorRobot.idle()
        val texts = MediaDataRepository.getInstance().getDoodleByType(WaterMarkType.TEXT)
        assertEquals(1, texts.size)
        assertTrue(File(texts[0].path).length() > 0)
        // The saved range's end minus its start must equal SUBTITLE_MS; it is converted to Long to
        // match the constant.
        assertEquals(EditSubTitleFragment.SUBTITLE_MS, (texts[0].durationInterval.endDuration - texts[0].durationInterval.startDuration).toLong())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aKeptTextComesBackAndAnEmptyTextIsDropped() {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        // A real 40 by 20 PNG is written so that the kept doodle's path points at a decodable
        // picture.
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "kept.png")
        val bitmap = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
        picture.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val kept = DoodleItem(WaterMarkType.TEXT)
        kept.path = picture.path
        // This 0 to 2000 ms range is checked again after the save to show that the kept text's
        // time is left unchanged.
        kept.durationInterval = DurationInterval(0, 2000)
        MediaDataRepository.getInstance().addDoodleItem(kept)
        val intent = EditSubTitleActivity.EditSubtitleContract().createIntent(RuntimeEnvironment.getApplication(), MediaConfig.Builder().build())
        val screen = Robolectric.buildActivity(EditSubTitleActivity::class.java, intent).setup().visible().get()
        EditorRobot.idle()
        // The fragment's buttons are found from the sticker view's root, without looking up the
        // fragment.
        val root = screen.findViewById<View>(R.id.sticker_view).rootView
        val stickers = screen.findViewById<StickerView>(R.id.sticker_view)
        // The kept doodle from the repository is restored as the single sticker.
        assertEquals(1, stickers.stickers.size)

        // A new text left empty goes on OK.
        root.findViewById<View>(R.id.add_btn).performClick()
        EditorRobot.idle()
        // Add creates a second, empty sticker; OK then removes it, leaving only the kept one.
        assertEquals(2, stickers.stickers.size)
        root.findViewById<View>(R.id.ok_btn).performClick()
        assertEquals(1, stickers.stickers.size)
        root.findViewById<View>(R.id.confirm_btn).performClick()
        EditorRobot.idle()
        val texts = MediaDataRepository.getInstance().getDoodleByType(WaterMarkType.TEXT)
        assertEquals(listOf(picture.path), texts.map { it.path })
        assertEquals(2000, texts[0].durationInterval.endDuration)
    }
}
