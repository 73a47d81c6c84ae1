package com.prisario.videoeditor

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.videoeditor.activity.edit.EditStickerActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.fragment.HistoryStickerRemoveJob
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.view.sticker.DrawableSticker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import resource.ResourcePaths
import server.LocalDownloadServer
import video.maker.photo.music.slideshow.R
import java.io.File
import java.util.Date

/** J7: stickers, from the editor's sticker entry through the picker's tabs to the project. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J13StickerTest {

    companion object {
        // One server for the class: the catalogues load once per process, from the address set first.
        private val server by lazy { LocalDownloadServer.start(File(LocalDownloadServer.DEFAULT_FOLDER), 0) }
    }

    @Before
    fun serveCatalogues() {
        // The resource server stand-in on a free port, serving the project's catalogue files.
        ResourcePaths.setServerBaseUrl("http://127.0.0.1:${server.port}")
    }

    private fun openStickerEditor(): EditStickerFragment {
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val clips = EditorRobot.showPage<EditPhotoFragment>(editor, "edit")
        clips.requireView().findViewById<View>(R.id.sticker).performClick()
        val intent: Intent = shadowOf(editor).nextStartedActivity
        assertEquals(EditStickerActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(EditStickerActivity::class.java, intent).setup().visible().get()
        EditorRobot.idle()
        return screen.supportFragmentManager.findFragmentById(R.id.fl_containner) as EditStickerFragment
    }

    @Test
    fun aStickerFromThePickerGoesIntoTheProjectAndTheHistory() {
        // A gallery sticker whose picture has gone since it was picked.
        val gone = StickerGalleryData("/gone/photo.png", false, 0, true, Date())
        DatabaseHelper.saveStickerGallery(gone)
        val fragment = openStickerEditor()
        fragment.requireView().findViewById<View>(R.id.add_btn).performClick()
        EditorRobot.idle()
        val picker = fragment.getMStickerDialogFragment()!!
        val tabs = picker.tabLayout!!
        // History, gallery, then the catalogue's groups: the built-in set and the two served ones.
        assertTrue("catalogue tabs", EditorRobot.idleUntil(30) { tabs.tabCount == 5 })

        val pager = picker.requireView().findViewById<ViewPager2>(R.id.sticker_view_pager)

        // The gallery page lists it after its "add" entry; tapped, it is dropped from the gallery.
        tabs.getTabAt(1)!!.select()
        assertTrue("gallery stickers", EditorRobot.idleUntil(10) { (pagerGrid(pager, 1)?.adapter?.itemCount ?: 0) == 2 })
        val gallery = pagerGrid(pager, 1)!!
        gallery.measure(0, 0); gallery.layout(0, 0, 1000, 400)
        gallery.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue("dropped", EditorRobot.idleUntil(5) { DatabaseHelper.getStickerGalleries(true).isEmpty() })
        assertEquals(picker.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast())

        // The built-in set lists its stickers; one tapped is added to the clip.
        tabs.getTabAt(2)!!.select()
        val grid = { pagerGrid(pager, 2) }
        assertTrue("built-in stickers", EditorRobot.idleUntil(10) { (grid()?.adapter?.itemCount ?: 0) == 3 })
        val list = grid()!!
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sticker_img).performClick()
        assertTrue("sticker added", EditorRobot.idleUntil(10) { fragment.binding.stickerView.stickers.size == 1 })
        assertTrue("picker closed", EditorRobot.idleUntil(5) { !picker.isAdded })
        val added = fragment.binding.stickerView.stickers[0] as DrawableSticker
        assertTrue("first in the history", EditorRobot.idleUntil(5) {
            DatabaseHelper.getStickerGalleries(false).firstOrNull()?.resourceId == added.drawableId
        })

        // Confirm keeps the sticker in the project.
        fragment.binding.confirmBtn.performClick()
        assertTrue("kept in the project", EditorRobot.idleUntil(10) {
            MediaDataRepository.getInstance().getAllDoodle().any { it.waterMarkType == WaterMarkType.PICTURE }
        })
    }

    private fun pagerGrid(pager: ViewPager2, position: Int): RecyclerView? {
        val pages = pager.getChildAt(0) as RecyclerView
        val holder = pages.findViewHolderForAdapterPosition(position) ?: return null
        return holder.itemView.findViewById(R.id.recycler_view)
    }

    @Test
    fun theHistoryListsTheLastUsedFirstAndAMissingGalleryFileIsDropped() = runBlocking {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "stickers").apply { mkdirs() }
        val first = File(dir, "a.png").apply { writeBytes(byteArrayOf(1)) }.path
        val second = File(dir, "b.png").apply { writeBytes(byteArrayOf(1)) }.path
        DatabaseHelper.saveStickerGallery(StickerGalleryData(first, false, 0, false, Date(1000)))
        Thread.sleep(5)
        DatabaseHelper.saveStickerGallery(StickerGalleryData(second, false, 0, false, Date(2000)))
        assertEquals(listOf(second, first), DatabaseHelper.getStickerGalleries(false).map { it.path })
        // Using a sticker again moves it to the front.
        Thread.sleep(5)
        HistoryStickerRemoveJob(DatabaseHelper.getStickerGalleries(false)[1]).execute()
        assertEquals(listOf(first, second), DatabaseHelper.getStickerGalleries(false).map { it.path })
    }
}
