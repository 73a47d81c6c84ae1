/*
 * A Robolectric test covers the fragment-paged sticker picker shown over the sticker editor. It
 * starts its own local download server, points the resource base URL at it and stops the server as
 * its last step. The test opens EditStickerActivity through the editor's edit page and waits for
 * the sticker catalogue. It then shows ResourceStickerDialogFragment in the editor fragment's
 * child fragment manager. The test picks a built-in sticker, checks the sticker view and the
 * sticker history in DatabaseHelper, shows the same picker instance again and finally downloads
 * and adds a GIF from a GIF tab.
 */
package com.prisario.videoeditor

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.edit.EditStickerActivity
import com.prisario.videoeditor.fragment.AddStickerFragment
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.fragment.HistoryStickerFragment
import com.prisario.videoeditor.fragment.ResourceStickerDialogFragment
import com.prisario.videoeditor.fragment.StickerGifFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.model.StickerGifRepository
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.view.sticker.DrawableSticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import resource.ResourcePaths
import server.LocalDownloadServer
import video.maker.photo.music.slideshow.R
import java.io.File

/** The fragment-paged sticker picker (ResourceStickerDialogFragment) over the sticker editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J13ResourceStickerTest {

    @Test
    fun aBuiltInStickerPickedFromItsTabIsAddedAndFirstInTheHistory() {
        // Started inside the test rather than shared by the class; the 0 port argument is not used
        // in the URL, which is built from server.port.
        val server = LocalDownloadServer.start(File(LocalDownloadServer.DEFAULT_FOLDER), 0)
        ResourcePaths.setServerBaseUrl("http://127.0.0.1:${server.port}")
        EditorRobot.pickPhotos(*EditorRobot.colors)
        val editor = EditorRobot.openEditor().get()
        val clips = EditorRobot.showPage<EditPhotoFragment>(editor, "edit")
        clips.requireView().findViewById<View>(R.id.sticker).performClick()
        // Robolectric records the start request but does not launch the activity, so the test
        // builds the activity from the same intent.
        val intent: Intent = shadowOf(editor).nextStartedActivity
        val screen = Robolectric.buildActivity(EditStickerActivity::class.java, intent).setup().visible().get()
        EditorRobot.idle()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.fl_containner) as EditStickerFragment
        // The picker's tabs are built from the loaded catalogue, so it must be in place before the
        // picker is shown.
        assertTrue("catalogue", EditorRobot.idleUntil(30) { StickerGifRepository.getStickers().isNotEmpty() })

        val picker = ResourceStickerDialogFragment()
        picker.show(fragment.childFragmentManager, "sticker")
        EditorRobot.idle()
        // Non-null only after idle() has let show() create the dialog's view.
        val tabs = picker.tabLayout!!
        // History, gallery, four built-in sets, the four GIF sets of gif_data.json, then the
        // library groups (the served "shapes" and "blink").
        assertEquals(12, tabs.tabCount)

        tabs.getTabAt(2)!!.select()
        // picker.fragments shares the tab order, so index 2 is the page of the first built-in set.
        val page = picker.fragments[2] as AddStickerFragment
        // A lambda, because the page's view may not exist until its tab is selected and the pager
        // has attached it.
        val grid = { page.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        // The first built-in set holds 15 stickers.
        assertTrue("built-in stickers", EditorRobot.idleUntil(10) { (grid()?.adapter?.itemCount ?: 0) == 15 })
        val list = grid()!!
        // A fixed 1000×400 layout binds the first rows so their holders can be found.
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sticker_img).performClick()
        assertTrue("sticker added", EditorRobot.idleUntil(10) { fragment.binding.stickerView.stickers.size == 1 })
        // The first cell of that set is sticker_1_1.
        assertEquals(R.mipmap.sticker_1_1, (fragment.binding.stickerView.stickers[0] as DrawableSticker).drawableId)

        // The picker tagged "sticker" closes, and the sticker is first in the history.
        assertTrue("picker closed", EditorRobot.idleUntil(5) { !picker.isAdded })
        assertTrue("first in the history", EditorRobot.idleUntil(5) {
            DatabaseHelper.getStickerGalleries(false).firstOrNull()?.resourceId == R.mipmap.sticker_1_1
        })

        // Shown again, it keeps its pages and opens on the last tab; its history page lists the sticker.
        picker.show(fragment.childFragmentManager, "sticker")
        EditorRobot.idle()
        assertEquals(2, picker.tabLayout!!.selectedTabPosition)
        picker.tabLayout!!.getTabAt(0)!!.select()
        // Index 0 is the history page; it is a lambda because the view appears only after the tab
        // is selected.
        val history = { (picker.fragments[0] as HistoryStickerFragment).view?.findViewById<RecyclerView>(R.id.recycler_view) }
        // Only the sticker just used is listed.
        assertTrue("history page", EditorRobot.idleUntil(10) { (history()?.adapter?.itemCount ?: 0) == 1 })

        // A GIF tab downloads its set from the server, lists its GIFs, and a tapped GIF is added.
        picker.tabLayout!!.getTabAt(6)!!.select()
        val gifPage = (picker.fragments[6] as StickerGifFragment).requireView()
        EditorRobot.idle()
        gifPage.findViewById<View>(R.id.download_button).performClick()
        val gifs = gifPage.findViewById<RecyclerView>(R.id.recycler_view)
        // The downloaded set holds 2 GIFs.
        assertTrue("GIFs listed", EditorRobot.idleUntil(30) { (gifs.adapter?.itemCount ?: 0) == 2 })
        gifs.measure(0, 0); gifs.layout(0, 0, 1000, 400)
        gifs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sticker_img).performClick()
        // The count of 2 is the built-in sticker plus the GIF.
        assertTrue("GIF added", EditorRobot.idleUntil(10) { fragment.binding.stickerView.stickers.size == 2 })
        assertTrue("GIF in the history", EditorRobot.idleUntil(5) {
            // The newest history entry is the GIF, recognized by its path rather than a resource
            // id.
            DatabaseHelper.getStickerGalleries(false).firstOrNull()?.path?.endsWith(".gif") == true
        })
        server.stop()
    }
}
