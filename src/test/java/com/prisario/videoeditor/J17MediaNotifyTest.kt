package com.prisario.videoeditor

import android.content.ContentUris
import android.provider.MediaStore
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import video.maker.photo.music.slideshow.R
import java.io.File

/** A photo that arrives in MediaStore while the picker is open is listed through MediaNotifyHandler. */
@RunWith(RobolectricTestRunner::class)
class J17MediaNotifyTest : ScreenTest() {

    @Test
    fun aNewPhotoInMediaStoreIsAddedToTheGridOnce() {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        MediaDataRepository.clearData()
        val controller = HomeRobot.openPicker(home)
        opened += controller
        val picker = controller.get()
        val vm = picker.loadMediaViewModel
        MediaFixture.waitFor("the first load") { vm.getLoadJob()?.isCompleted == true && vm.currentList.value != null }
        repeat(5) { HomeRobot.idle() }
        val load = vm.getLoadJob()

        val file = File(File(MediaFixture.path("a.jpg")).parentFile, "f.jpg")
        File(MediaFixture.path("a.jpg")).copyTo(file)
        MediaFixture.rows += MediaFixture.Row(6, false, file.absolutePath, "f.jpg", "image/jpeg", file.length(), 9_000, 11, "Camera", 0)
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
    }
}
