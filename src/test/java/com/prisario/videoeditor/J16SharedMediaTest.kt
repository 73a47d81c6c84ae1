/*
 * Checks which screens the manifest offers for media sent from other apps, and what each screen
 * opens with. A content provider registered under the MediaStore authority answers queries from
 * MediaFixture's rows and opens each row's file, so shared uris resolve as they would on a device.
 * install registers it and clears the project. VIEW and SEND go to EditorActivity, and
 * SEND_MULTIPLE goes to SelectClipActivity. The project is read back from MediaDataRepository,
 * including that uris with no row or no file are dropped with the file_not_exist toast.
 */
package com.prisario.videoeditor

import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.prisario.videoeditor.activity.CompressActivity
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import video.maker.photo.music.slideshow.R
import java.io.File

/** Media shared from other apps: the screens that claim them open with exactly those media. */
@RunWith(RobolectricTestRunner::class)
class J16SharedMediaTest : ScreenTest() {

    private val app = RuntimeEnvironment.getApplication()
    /** MediaStore as an app that was sent a uri reads it: the fixture's rows, and each row's file. */
    class SharedMediaProvider : ContentProvider() {
        // Queries go to the fixture's own MediaProvider, so shared uris see the same rows the
        // picker lists.
        private val rows = MediaFixture.MediaProvider()

        override fun onCreate(): Boolean = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            rows.query(uri, projection, selection, selectionArgs, sortOrder)

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
            val video = uri.pathSegments.contains("video")
            // A row must match both the id and the kind, so image 5 and video 5 stay apart. A
            // "video" path segment, as in MediaStore.Video uris, marks the kind.
            val row = MediaFixture.rows.firstOrNull { it.id == ContentUris.parseId(uri) && it.video == video }
            // The file opens read-only; an id with no row gives null and nothing to read.
            return row?.let { ParcelFileDescriptor.open(File(it.path), ParcelFileDescriptor.MODE_READ_ONLY) }
        }

        // Only query and openFile carry data; the other operations return null or 0.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    }

    private fun install() {
        MediaFixture.install(app)
        // Registered for MediaStore.AUTHORITY, so resolver calls on media uris reach this
        // provider.
        Robolectric.setupContentProvider(SharedMediaProvider::class.java, MediaStore.AUTHORITY)
        // Cleared after setup so each case starts with no project clips.
        MediaDataRepository.clearData()
    }

    private fun image(id: Long): Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    /**
     * Lists, by class name, the activities whose intent filters accept intent, as a chooser would.
     */
    private fun claimedBy(intent: Intent): List<String> =
        app.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name }

    private fun project(): List<String> = MediaDataRepository.getDataOperate()!!.map { File(it.path).name }

    /** SEND_MULTIPLE as the system delivers it: the streams, also as the intent's clip data. */
    private fun sendMultiple(uris: List<Uri>): Intent {
        // The first uri creates the ClipData and the rest are added as items, so clip data and
        // EXTRA_STREAM hold the same uris in the same order. uris must not be empty.
        val clip = ClipData.newRawUri("", uris[0])
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        return Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris)).also { it.clipData = clip }
    }

    private fun openPicker(intent: Intent): SelectClipActivity {
        // The picker is opened only after confirming the manifest routes this intent to it.
        assertTrue(claimedBy(intent).contains(SelectClipActivity::class.java.name))
        val controller = Robolectric.buildActivity(SelectClipActivity::class.java, intent).setup().visible()
        opened += controller
        return controller.get()
    }

    @Test
    fun viewOfOneVideoOpensTheEditorWithThatVideo() {
        install()
        val video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 5)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4")
        // A video VIEW is claimed by three screens; only the editor is opened here.
        assertTrue(claimedBy(view).containsAll(listOf(EditorActivity::class.java.name,
            CompressActivity::class.java.name, CropVideoActivity::class.java.name)))
        // Frame callbacks run only when the looper is advanced, so the editor's preview does not
        // run on its own.
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(EditorActivity::class.java, view).setup().visible()
        opened += controller
        EditorRobot.idle()
        assertFalse(controller.get().isFinishing)
        val clips = MediaDataRepository.getDataOperate()!!
        assertEquals(listOf("e.mp4"), project())
        assertTrue(clips[0].isVideo)
        // The clip's file has the same bytes as e.mp4, whether it is that file or a copy of it.
        assertArrayEquals(File(MediaFixture.path("e.mp4")).readBytes(), File(clips[0].path).readBytes())
    }

    @Test
    fun sendMultipleOfTwoPhotosAndAVideoOpensTheClipPickerWithThemInOrder() {
        install()
        val video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 5)
        val picker = openPicker(sendMultiple(listOf(image(1), video, image(4))))
        MediaFixture.waitFor("the shared media") { project().size == 3 }
        // The project keeps the sent order of image, video, image rather than grouping by kind.
        assertEquals(listOf("a.jpg", "e.mp4", "d.jpg"), project())
        // The picker's adapter shows the same three media in the same order.
        assertEquals(listOf("a.jpg", "e.mp4", "d.jpg"),
            SelectClipActivity.getAdapter(picker)!!.items.map { File(it.path).name })
    }

    @Test
    fun aSharedUriThatResolvesToNothingIsToldAndLeftOut() {
        install()
        // Image 99 has no row; image 2 does.
        openPicker(sendMultiple(listOf(image(99), image(2))))
        MediaFixture.waitFor("the shared photo") { project().isNotEmpty() }
        // Only the resolvable photo is added, and the miss is reported by a toast.
        assertEquals(listOf("b.jpg"), project())
        assertEquals(app.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSingleSharedUriThatResolvesToNothingIsToldAndOpensNoEditor() {
        install()
        // A content uri with no row, and a file uri whose file is gone.
        val missingFile = Uri.fromFile(File(app.cacheDir, "deleted.mp4"))
        listOf(image(99), missingFile).forEach { uri ->
            val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            assertTrue(claimedBy(send).contains(EditorActivity::class.java.name))
            // Finished in onCreate, the screen is not started (Robolectric would start it all the same).
            val controller = Robolectric.buildActivity(EditorActivity::class.java, send).create()
            assertTrue(controller.get().isFinishing)
            assertEquals(app.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast())
            // No project is set up: the clip list is null or empty.
            assertTrue(MediaDataRepository.getDataOperate().isNullOrEmpty())
            // Destroyed each round so the next uri meets a fresh activity.
            controller.destroy()
        }
    }
}
