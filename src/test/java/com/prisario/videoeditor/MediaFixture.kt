/*
 * Builds a small media library for Robolectric tests. Solid-colour photos and a byte-filled video
 * are written under filesDir/DCIM and described by Row entries in the shared rows list, which
 * MediaProvider serves under MediaStore's authority. install must run before any query, since it
 * registers the provider and refills rows. project builds on install to load a picker list and add
 * named clips to MediaDataRepository. waitFor pumps the main looper until a condition holds,
 * clickText clicks visible text in the newest window, and layout measures a view tree at
 * 1080x1920.
 */
package com.prisario.videoeditor

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.PermissionChecker
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

/**
 * The device's media for the pickers: real small files on disk and their MediaStore rows, served
 * under MediaStore's authority by [MediaProvider] so the program's own queries read them.
 */
object MediaFixture {

    /**
     * One MediaStore entry. dateAdded sets the age order noted on install, and duration is in
     * milliseconds (0 for photos).
     */
    data class Row(
        val id: Long, val video: Boolean, val path: String, val name: String, val mime: String,
        val size: Long, val dateAdded: Long, val bucketId: Int, val bucket: String, val duration: Long,
    )

    /**
     * This list is shared and mutable: install clears and refills it, tests append to it, and
     * MediaProvider reads it on every query. Rows added later therefore show up in later queries.
     */
    val rows = ArrayList<Row>()

    /**
     * Photos b.jpg (newest), c.png, a.jpg in "Camera", photo d.jpg in "Screenshots", video
     * e.mp4 in "Camera". Returns the rows.
     */
    fun install(context: Context): List<Row> {
        /**
         * Clearing first means each call leaves exactly the five rows below, whatever an earlier
         * test added.
         */
        rows.clear()
        val dir = File(context.filesDir, "DCIM")
        fun photo(id: Long, name: String, date: Long, bucketId: Int, bucket: String, color: Int): Row {
            val file = File(File(dir, bucket), name)
            file.parentFile!!.mkdirs()
            // Every photo is a 32x24 bitmap of one colour, and its MIME type is picked from the
            // file extension.
            val bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(color)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val mime = if (name.endsWith(".png")) "image/png" else "image/jpeg"
            return Row(id, false, file.absolutePath, name, mime, file.length(), date, bucketId, bucket, 0)
        }
        rows += photo(1, "a.jpg", 1_000, 11, "Camera", Color.RED)
        rows += photo(2, "b.jpg", 3_000, 11, "Camera", Color.GREEN)
        rows += photo(3, "c.png", 2_000, 11, "Camera", Color.BLUE)
        rows += photo(4, "d.jpg", 1_500, 22, "Screenshots", Color.YELLOW)
        val video = File(File(dir, "Camera"), "e.mp4")
        video.writeBytes(ByteArray(4096) { it.toByte() })
        rows += Row(5, true, video.absolutePath, "e.mp4", "video/mp4", video.length(), 2_500, 11, "Camera", 3_000)
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // The user has let the app read the media (the pickers ask for it otherwise).
        shadowOf(context.applicationContext as Application).grantPermissions(*PermissionChecker.mediaPermissions)
        return rows
    }

    /**
     * first throws NoSuchElementException if no row has that name, so install must have run
     * beforehand.
     */
    fun path(name: String): String = rows.first { it.name == name }.path

    /** A project of the named clips as the picker reads them from MediaStore, with room to save. */
    fun project(context: Context, vararg names: String) {
        // 1,000,000 blocks are reported as total, free and available for external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        install(context)
        MediaDataRepository.clearData()
        val media = LoadMediaViewModel(context.applicationContext as Application)
        media.loadData(0)
        // Five is the count install leaves (four photos and one video). The wait covers a load
        // that completes after loadData returns.
        waitFor("MediaStore") { media.currentList.value?.size == 5 }
        for (name in names) {
            // Each name must match a loaded item, otherwise first throws.
            MediaDataRepository.addMediaItemWhole(media.currentList.value!!.first { File(it.path).name == name }, false)
        }
    }

    /** Runs the main looper (and lets background loads finish) until done() holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is 30 s of real time. Each round advances the main looper's clock by 50 ms,
        // checks the condition, then sleeps 20 ms of real time.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        // Throws AssertionError naming what, so a failed wait reports like a failed assertion.
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Clicks the newest shown window's (popup, sheet, dialog, screen) view whose text is text (else
     * starts with it), or its nearest clickable parent.
     */
    fun clickText(text: String) {
        // Windows are tried from the end of the list backwards, and any root that is not shown is
        // skipped.
        for (root in windowViews().reversed()) {
            if (!root.isShown) continue
            // An exact match anywhere in a window wins over a prefix match. With neither, the next
            // window is tried.
            val found = find(root) { it is TextView && it.isShown && it.text.toString() == text }
                ?: find(root) { it is TextView && it.isShown && it.text.toString().startsWith(text) } ?: continue
            var view: View? = found
            // Climbs to the nearest ancestor with a click listener. If no ancestor has one, the
            // found view itself is clicked.
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            (view ?: found).performClick()
            return
        }
        throw AssertionError("no window shows \"$text\"")
    }

    @Suppress("UNCHECKED_CAST")
    private fun windowViews(): List<View> {
        // WindowManagerGlobal and its mViews list are hidden from the SDK, so both are reached by
        // reflection. The list is copied, so a window opened or closed by a click does not change
        // it while the caller loops.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return ArrayList(field.get(instance) as List<View>)
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        // Pre-order depth-first search: the view itself, then its children in index order. The
        // first match is returned.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Lays the window out at a phone's size, so lists create their item views. */
    fun layout(root: View) {
        // Exact 1080x1920 specs fix the size whatever the window reports, so RecyclerViews lay out
        // and bind their visible items.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** MediaStore's images and video tables, read-only, from [rows]. */
    class MediaProvider : ContentProvider() {
        override fun onCreate(): Boolean = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            // The URI decides the kind: a video segment selects videos, otherwise images are
            // selected, and a file segment keeps both.
            val video = uri.pathSegments.contains("video")
            // parseId throws when the last segment is not a number, as with a table URI, and -1
            // then means all ids. For example, .../images/media/3 gives only the c.png row.
            val id = try { ContentUris.parseId(uri) } catch (e: Exception) { -1L }
            // A null projection falls back to six basic columns.
            val columns = projection?.map { it }?.toTypedArray() ?: arrayOf(
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED)
            val cursor = MatrixCursor(columns)
            // The files table holds both kinds; a selection on the path keeps the rows of its arguments.
            val byPath = selection?.startsWith(MediaStore.MediaColumns.DATA) == true
            for (row in rows.filter { (it.video == video || "file" in uri.pathSegments) && (id < 0 || it.id == id) &&
                        (!byPath || it.path in selectionArgs!!) }) {
                // Each requested column is filled through value, with null for any column value
                // does not know.
                cursor.addRow(columns.map { value(row, it) }.toTypedArray())
            }
            return cursor
        }

        private fun value(row: Row, column: String): Any? = when (column) {
            MediaStore.MediaColumns._ID -> row.id
            MediaStore.MediaColumns.DATA -> row.path
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.TITLE -> row.name
            MediaStore.MediaColumns.MIME_TYPE -> row.mime
            MediaStore.MediaColumns.SIZE -> row.size
            MediaStore.MediaColumns.DATE_ADDED -> row.dateAdded
            MediaStore.MediaColumns.DATE_MODIFIED -> row.dateAdded
            // Every row reports 32x24, the photos' bitmap size, including the video rows.
            MediaStore.MediaColumns.WIDTH -> 32
            MediaStore.MediaColumns.HEIGHT -> 24
            MediaStore.MediaColumns.BUCKET_ID -> row.bucketId
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> row.bucket
            MediaStore.MediaColumns.DURATION -> row.duration
            MediaStore.MediaColumns.ORIENTATION -> 0
            else -> null
        }

        /**
         * The provider is read-only: insert returns null, and delete and update report 0 rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    }
}
