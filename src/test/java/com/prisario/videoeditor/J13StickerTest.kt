/*
 * Robolectric tests follow stickers from the editor's sticker entry to the project. The tests
 * cover the picker's history, gallery, built-in and served tabs, the sticker store with its detail
 * download, photos cropped into gallery stickers, and the ordering of the history in
 * DatabaseHelper. A lazily started server is shared by the class, and each test points the
 * resource base URL at it first. openStickerEditor takes every UI test from the photo pick to an
 * EditStickerFragment. pagerGrid reads a page's grid from inside the ViewPager2. Activity results
 * are handed back by hand with shadowOf(...).receiveResult, from the innermost screen outward.
 */
package com.prisario.videoeditor

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.photoeditor.activity.ShopDetailsActivity
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.activity.CropPhotoActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.StickerStoreActivity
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
import org.robolectric.shadows.ShadowNetworkCapabilities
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

    /**
     * Picks the test photos, opens the editor, taps the edit page's sticker button and builds the
     * EditStickerActivity that the button asked for. It returns the EditStickerFragment in
     * fl_containner. The assertion fails early if the button started a different screen. The
     * server URL must already be set, because the picker loads its catalogue from it.
     */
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
        // Created by the add button's click; the !! fails if the click did not create it.
        val picker = fragment.getMStickerDialogFragment()!!
        val tabs = picker.tabLayout!!
        // History, gallery, then the catalogue's groups: the built-in set and the two served ones.
        assertTrue("catalogue tabs", EditorRobot.idleUntil(30) { tabs.tabCount == 5 })

        // ViewPager2 keeps its pages in an inner RecyclerView, which pagerGrid reads.
        val pager = picker.requireView().findViewById<ViewPager2>(R.id.sticker_view_pager)

        // The gallery page lists it after its "add" entry; tapped, it is dropped from the gallery.
        tabs.getTabAt(1)!!.select()
        // 2 = the "add" entry + the gallery sticker saved above.
        assertTrue("gallery stickers", EditorRobot.idleUntil(10) { (pagerGrid(pager, 1)?.adapter?.itemCount ?: 0) == 2 })
        val gallery = pagerGrid(pager, 1)!!
        gallery.measure(0, 0); gallery.layout(0, 0, 1000, 400)
        // Position 0 is the "add" entry, so position 1 is the sticker whose file is gone.
        gallery.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue("dropped", EditorRobot.idleUntil(5) { DatabaseHelper.getStickerGalleries(true).isEmpty() })
        // The tap shows the file_not_exist toast, and the sticker is not placed.
        assertEquals(picker.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast())

        // The built-in set lists its stickers; one tapped is added to the clip.
        tabs.getTabAt(2)!!.select()
        val grid = { pagerGrid(pager, 2) }
        // The built-in set in this catalogue lists 3 stickers.
        assertTrue("built-in stickers", EditorRobot.idleUntil(10) { (grid()?.adapter?.itemCount ?: 0) == 3 })
        val list = grid()!!
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sticker_img).performClick()
        assertTrue("sticker added", EditorRobot.idleUntil(10) { fragment.binding.stickerView.stickers.size == 1 })
        // Adding a sticker also closes the picker.
        assertTrue("picker closed", EditorRobot.idleUntil(5) { !picker.isAdded })
        // Its drawable id links it to the history entry checked next.
        val added = fragment.binding.stickerView.stickers[0] as DrawableSticker
        assertTrue("first in the history", EditorRobot.idleUntil(5) {
            DatabaseHelper.getStickerGalleries(false).firstOrNull()?.resourceId == added.drawableId
        })

        // Dragged with one finger, then a second finger down: the pinch starts where the drag left it.
        val stickerView = fragment.binding.stickerView
        // Builds a MotionEvent from x,y pairs, one finger per pair, with pointer ids 0, 1 and so
        // on. The event goes straight to the sticker view's dispatchTouchEvent.
        fun touch(action: Int, vararg points: Float) {
            val count = points.size / 2
            val props = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = points[2 * it]; y = points[2 * it + 1] } }
            stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        // The view's center is used as the first touch point.
        val (x, y) = stickerView.width / 2f to stickerView.height / 2f
        // The expected center after a drag of 20 px to the left.
        val dragged = added.mappedCenterPoint.x - 20
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_MOVE, x - 20, y)
        // The pointer index (1) is shifted into the action bits, so this event reports the second
        // finger going down.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x - 15, y + 5)
        // The first finger stays where the drag ended. If the pinch started from the pre-drag
        // position, the center would move away from dragged.
        touch(MotionEvent.ACTION_MOVE, x - 20, y, x - 15, y + 5)
        // 0.5f allows for float rounding in the mapped center.
        assertEquals(dragged, added.mappedCenterPoint.x, 0.5f)

        // Confirm keeps the sticker in the project.
        fragment.binding.confirmBtn.performClick()
        assertTrue("kept in the project", EditorRobot.idleUntil(10) {
            // The sticker is kept as a project doodle with the PICTURE watermark type.
            MediaDataRepository.getInstance().getAllDoodle().any { it.waterMarkType == WaterMarkType.PICTURE }
        })
    }

    @Test
    fun aServedGroupDownloadedInTheStoreOpensInThePicker() {
        // The device is online.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val fragment = openStickerEditor()
        fragment.requireView().findViewById<View>(R.id.add_btn).performClick()
        EditorRobot.idle()
        val picker = fragment.getMStickerDialogFragment()!!
        // The picker needs all its tabs before the store button is used.
        assertTrue("catalogue tabs", EditorRobot.idleUntil(30) { picker.tabLayout!!.tabCount == 5 })

        // The picker's store button opens the sticker store, which lists the served groups.
        picker.requireView().findViewById<View>(R.id.btn_store).performClick()
        val host = picker.requireActivity()
        // The store is started for a result, so the host can later receive the group chosen there.
        val toStore = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(StickerStoreActivity::class.java.name, toStore.component!!.className)
        val store = Robolectric.buildActivity(StickerStoreActivity::class.java, toStore).setup().visible().get()
        val groups = store.findViewById<RecyclerView>(R.id.rv_resources)
        // The two served groups.
        assertTrue("served groups", EditorRobot.idleUntil(10) { (groups.adapter?.itemCount ?: 0) == 2 })
        // A 2000 px height leaves room to bind the store's rows before the click.
        groups.measure(0, 0); groups.layout(0, 0, 1000, 2000)
        // Row 0 is the group that comes back as "shapes".
        groups.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // Its detail screen downloads the group, then hands it back as the group to use.
        val toDetail = shadowOf(store).nextStartedActivityForResult.intent
        val detail = Robolectric.buildActivity(ShopDetailsActivity::class.java, toDetail).setup().get()
        val button = detail.findViewById<ButtonProgressView>(R.id.btn_download)
        button.performClick()
        // The test waits until getState() reports 2 after the download runs.
        assertTrue("downloaded", EditorRobot.idleUntil(30) { button.getState() == 2 })
        // The second click, once the download is done, sets the result that hands the group back.
        button.performClick()
        // Robolectric does not pass results between screens the test builds itself, so each result
        // is delivered by hand from the detail screen to the store and then from the store to the
        // host.
        shadowOf(store).receiveResult(toDetail, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertTrue("store closed", store.isFinishing)
        shadowOf(host).receiveResult(toStore, shadowOf(store).resultCode, shadowOf(store).resultIntent)
        // The host's result handling selects the downloaded group in the picker.
        assertEquals("shapes", picker.selectedSticker)

        // The group's page in the picker now lists its files on the device; one tapped is added.
        val pager = picker.requireView().findViewById<ViewPager2>(R.id.sticker_view_pager)
        // Tabs are history, gallery, the built-in set, then the two served groups, so tab 3 is the
        // first served group.
        picker.tabLayout!!.getTabAt(3)!!.select()
        // The group's page at pager position 3, found again on each poll.
        val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)?.itemView }
        val grid = { page()?.findViewById<RecyclerView>(R.id.sticker_list) }
        assertTrue("group usable", EditorRobot.idleUntil(10) {
            // The group counts as usable once its download button is gone and its grid lists the 3
            // files on the device.
            page()?.findViewById<View>(R.id.download_btn)?.visibility == View.GONE && grid()?.adapter?.itemCount == 3
        })
        val list = grid()!!
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue("sticker added", EditorRobot.idleUntil(10) { fragment.binding.stickerView.stickers.size == 1 })
    }

    @Test
    fun aPhotoFromTheGalleryBecomesAKeptAndRemovableGallerySticker() {
        // Installs the test media that SelectPhotoActivity lists below, including c.png.
        MediaFixture.install(RuntimeEnvironment.getApplication())
        val fragment = openStickerEditor()
        fragment.requireView().findViewById<View>(R.id.add_btn).performClick()
        EditorRobot.idle()
        val picker = fragment.getMStickerDialogFragment()!!
        assertTrue("catalogue tabs", EditorRobot.idleUntil(30) { picker.tabLayout!!.tabCount == 5 })
        val pager = picker.requireView().findViewById<ViewPager2>(R.id.sticker_view_pager)
        picker.tabLayout!!.getTabAt(1)!!.select()
        // Looked up on each poll, because the gallery page appears only after the pager binds
        // position 1.
        val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView }
        assertTrue("gallery page", EditorRobot.idleUntil(10) { page() != null })

        // The empty gallery page picks a photo from the device, which is cropped into a sticker.
        page()!!.findViewById<View>(R.id.empty_view).performClick()
        val host = picker.requireActivity()
        val toPhotos = shadowOf(host).nextStartedActivityForResult.intent
        val photos = Robolectric.buildActivity(SelectPhotoActivity::class.java, toPhotos).setup().visible().get()
        // All 4 installed photos must be listed before a row can be tapped.
        MediaFixture.waitFor("the photos") { (photos.loadMediaViewModel.currentList.value?.size ?: 0) == 4 }
        // The list order is not fixed, so the row is found by the photo's path.
        val position = photos.loadMediaViewModel.currentList.value!!.indexOfFirst { it.path == MediaFixture.path("c.png") }
        // Lays out the whole window so the photo grid's rows are bound.
        MediaFixture.layout(photos.window.decorView)
        (photos.findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        EditorRobot.idle()
        val toCrop = shadowOf(photos).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(CropPhotoActivity::class.java, toCrop).setup().visible().get()
        // Confirming before the source bitmap loads would leave nothing to crop.
        assertTrue(EditorRobot.idleUntil(10) { crop.getSourceBitmap() != null })
        MediaFixture.clickText(crop.getString(R.string.ok))
        assertTrue("cropped", EditorRobot.idleUntil(10) { crop.isFinishing })
        // Results are delivered from the inside out: crop to photo selection, then photo selection
        // to the picker's host.
        shadowOf(photos).receiveResult(toCrop, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        shadowOf(host).receiveResult(toPhotos, shadowOf(photos).resultCode, shadowOf(photos).resultIntent)

        // It is placed on the clip and kept in the gallery.
        assertTrue("sticker added", EditorRobot.idleUntil(10) { fragment.binding.stickerView.stickers.size == 1 })
        // single() also checks that exactly one gallery sticker was kept, and its file must exist
        // on disk.
        val kept = DatabaseHelper.getStickerGalleries(true).single()
        assertTrue(File(kept.path).exists())
        // Reopened, the picker's gallery page lists it after the "add" entry.
        assertTrue("picker closed", EditorRobot.idleUntil(5) { !picker.isAdded })
        fragment.requireView().findViewById<View>(R.id.add_btn).performClick()
        // The same picker instance is reopened, so the test waits for its view and its 5 tabs
        // again.
        assertTrue("reopened", EditorRobot.idleUntil(30) { picker.view != null && picker.tabLayout!!.tabCount == 5 })
        val pages = picker.requireView().findViewById<ViewPager2>(R.id.sticker_view_pager)
        picker.tabLayout!!.getTabAt(1)!!.select()
        // 2 = the "add" entry + the kept sticker.
        assertTrue("gallery sticker", EditorRobot.idleUntil(10) { (pagerGrid(pages, 1)?.adapter?.itemCount ?: 0) == 2 })

        // Its delete mark removes it from the gallery.
        val gallery = pagerGrid(pages, 1)!!
        gallery.measure(0, 0); gallery.layout(0, 0, 1000, 400)
        // The delete mark sits on the sticker's own row, position 1.
        gallery.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.delete_img).performClick()
        assertTrue("removed", EditorRobot.idleUntil(5) { DatabaseHelper.getStickerGalleries(true).isEmpty() })
        // Only the "add" entry is left in the grid.
        assertEquals(1, gallery.adapter!!.itemCount)
    }

    /**
     * Returns the grid of the pager page at position, or null while that page is not bound yet.
     * Callers poll it inside idleUntil.
     */
    private fun pagerGrid(pager: ViewPager2, position: Int): RecyclerView? {
        val pages = pager.getChildAt(0) as RecyclerView
        val holder = pages.findViewHolderForAdapterPosition(position) ?: return null
        return holder.itemView.findViewById(R.id.recycler_view)
    }

    @Test
    fun theHistoryListsTheLastUsedFirstAndAMissingGalleryFileIsDropped() = runBlocking {
        // Each file gets one byte so it exists on disk for the gallery entries that point to it.
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "stickers").apply { mkdirs() }
        val first = File(dir, "a.png").apply { writeBytes(byteArrayOf(1)) }.path
        val second = File(dir, "b.png").apply { writeBytes(byteArrayOf(1)) }.path
        DatabaseHelper.saveStickerGallery(StickerGalleryData(first, false, 0, false, Date(1000)))
        // Keeps the two saves apart in time so their order in the history is distinct.
        Thread.sleep(5)
        DatabaseHelper.saveStickerGallery(StickerGalleryData(second, false, 0, false, Date(2000)))
        // The newest entry comes first: the second save, then the first.
        assertEquals(listOf(second, first), DatabaseHelper.getStickerGalleries(false).map { it.path })
        // Using a sticker again moves it to the front.
        Thread.sleep(5)
        // Index 1 is the older entry, the first file.
        HistoryStickerRemoveJob(DatabaseHelper.getStickerGalleries(false)[1]).execute()
        assertEquals(listOf(first, second), DatabaseHelper.getStickerGalleries(false).map { it.path })
    }
}
