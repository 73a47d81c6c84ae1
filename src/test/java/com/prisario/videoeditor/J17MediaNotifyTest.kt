package com.prisario.videoeditor

import android.content.ContentUris
import android.provider.MediaStore
import android.widget.PopupWindow
import com.prisario.videoeditor.activity.SelectClipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * A photo that arrives in MediaStore while the picker is open is listed through MediaNotifyHandler,
 * and its new folder in the folder list.
 */
@RunWith(RobolectricTestRunner::class)
class J17MediaNotifyTest : ScreenTest() {

    @Test
    fun aNewPhotoInMediaStoreIsAddedToTheGridOnce() {
        val controller = HomeRobot.openPickerOnMedia()
        opened += controller
        val picker = controller.get()
        val vm = picker.loadMediaViewModel
        MediaFixture.waitFor("the first load") { vm.getLoadJob()?.isCompleted == true && vm.currentList.value != null }
        repeat(5) { HomeRobot.idle() }
        val load = vm.getLoadJob()
        // The folder list, opened once before the arrival.
        val all = picker.getString(R.string.all)
        picker.binding.titleLayout.root.performClick()
        HomeRobot.idle()
        MediaFixture.clickText("$all (")
        HomeRobot.idle()

        val file = File(File(MediaFixture.path("a.jpg")).parentFile!!.resolveSibling("Download"), "f.jpg")
        File(MediaFixture.path("a.jpg")).copyTo(file)
        MediaFixture.rows += MediaFixture.Row(6, false, file.absolutePath, "f.jpg", "image/jpeg", file.length(), 9_000, 33, "Download", 0)
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 6)
        picker.contentResolver.notifyChange(uri, null)
        // Reported twice (e.g. by two watchers), the photo is still listed once.
        picker.contentResolver.notifyChange(uri, null)
        fun listed() = vm.mediaDateGroups.values.flatten().count { it.path == file.absolutePath }
        MediaFixture.waitFor("the new photo") { listed() > 0 }
        repeat(5) { HomeRobot.idle() }
        assertEquals(1, listed())
        // Listed by the handler, not by reading all of MediaStore again.
        assertSame(load, vm.getLoadJob())

        // The folder list follows the grid: the new folder, and All counts what the grid shows.
        picker.binding.titleLayout.root.performClick()
        HomeRobot.idle()
        val popup = SelectClipActivity::class.java.getDeclaredField("folderPopup").apply { isAccessible = true }
        val rows = HomeRobot.texts((popup.get(picker) as PopupWindow).contentView)
        assertEquals(listOf("$all (${vm.currentList.value!!.size})", "Download (1)"), rows.take(2))
        // Choosing the new folder shows its photo alone.
        MediaFixture.clickText("Download (1)")
        MediaFixture.waitFor("the folder's photo") { vm.currentList.value?.map { it.path } == listOf(file.absolutePath) }
        assertEquals("Download", picker.binding.titleLayout.tvTitle.text.toString())
    }
}
