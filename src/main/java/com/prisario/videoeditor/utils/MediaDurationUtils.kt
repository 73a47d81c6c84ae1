package com.prisario.videoeditor.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaEntity

/**
 * Reads media facts (path, type, size, duration, frame size) from content URIs and files.
 */
object MediaDurationUtils {

    /** Duration of the audio or video file at path in milliseconds; 0 when it cannot be read. */
    @JvmStatic
    fun getDuration(path: String?): Long {
        if (path.isNullOrEmpty()) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * A recording at path as a track of the recorder: its file, name, size and length, uncut;
     * null when there is no file.
     */
    @JvmStatic
    fun createCutMusicItem(path: String?): CutMusicItem? {
        val file = path?.let { java.io.File(it) } ?: return null
        if (!file.isFile) return null
        val duration = getDuration(path)
        val item = CutMusicItem()
        item.path = path
        item.originPath = path
        item.title = file.nameWithoutExtension
        item.size = file.length()
        item.duration = duration
        item.originDuration = duration
        item.cutStart = 0L
        item.cutEnd = duration
        return item
    }

    /**
     * The media entity behind uri, read through the ContentResolver (MediaStore columns when the
     * provider has them), with the duration and frame size read from the file when missing.
     * Null when the provider knows nothing about uri.
     */
    @JvmStatic
    fun getMediaEntity(context: Context, uri: Uri): MediaEntity? {
        val resolver = context.contentResolver
        val entity = MediaEntity()
        entity.setUri(uri)
        var found = false
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            val file = uri.path?.let { java.io.File(it) } ?: return null
            if (!file.exists()) return null
            found = true
            // A file that the gallery holds (a photo editor's saved result) is read as its MediaStore row.
            runCatching {
                resolver.query(MediaStore.Files.getContentUri("external"), null, MediaStore.MediaColumns.DATA + "=?",
                    arrayOf(file.absolutePath), null)?.use { if (it.moveToFirst()) fill(entity, it) }
            }
            entity.path = file.absolutePath
            entity.title = file.name
            entity.name = file.name
            entity.size = file.length().toString()
            entity.dateAdd = file.lastModified()
            entity.mimeType = resolver.getType(uri) ?: guessMime(file.name)
        } else {
            try {
                resolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        found = true
                        fill(entity, cursor)
                    }
                }
            } catch (e: Exception) {
                return null
            }
            if (!found) return null
            if (entity.mimeType == null) entity.mimeType = resolver.getType(uri)
        }
        val mime = entity.mimeType ?: ""
        entity.type = when {
            mime.startsWith("video") -> MediaEntity.TYPE_VIDEO
            mime.startsWith("image") -> MediaEntity.TYPE_IMAGE
            else -> 0
        }
        if (!entity.isImage && entity.duration <= 0) {
            entity.duration = if (entity.path != null) getDuration(entity.path) else durationOf(context, uri)
        }
        if (entity.isVideo) {
            if (entity.originDuration <= 0) entity.originDuration = entity.duration
            if (entity.videoOriginDuration <= 0) entity.videoOriginDuration = entity.duration
        }
        return entity
    }

    /** The picked item behind uri, or null when it cannot be read. */
    @JvmStatic
    fun queryMediaEntity(context: Context, uri: Uri): MediaEntity? = getMediaEntity(context, uri)

    /**
     * Like [getMediaEntity], but never null: an unreadable uri gives an entity with id 0 and size
     * "0", which callers treat as a missing file.
     */
    @JvmStatic
    fun load(context: Context, uri: Uri): MediaEntity = getMediaEntity(context, uri) ?: MediaEntity()

    /** Same as [load], under the name the video tool screen calls. */
    @JvmStatic
    fun createMediaEntity(context: Context, uri: Uri): MediaEntity = load(context, uri)

    private fun fill(entity: MediaEntity, cursor: Cursor) {
        fun string(column: String): String? {
            val index = cursor.getColumnIndex(column)
            return if (index >= 0 && !cursor.isNull(index)) cursor.getString(index) else null
        }

        fun long(column: String): Long {
            val index = cursor.getColumnIndex(column)
            return if (index >= 0 && !cursor.isNull(index)) cursor.getLong(index) else 0
        }
        entity.id = long(MediaStore.MediaColumns._ID).toInt()
        @Suppress("DEPRECATION")
        entity.path = string(MediaStore.MediaColumns.DATA)
        entity.title = string(MediaStore.MediaColumns.DISPLAY_NAME) ?: string(OpenableColumns.DISPLAY_NAME)
        entity.name = entity.title
        entity.mimeType = string(MediaStore.MediaColumns.MIME_TYPE)
        val size = long(MediaStore.MediaColumns.SIZE).takeIf { it > 0 } ?: long(OpenableColumns.SIZE)
        entity.size = size.toString()
        val added = long(MediaStore.MediaColumns.DATE_ADDED)
        entity.dateAdd = if (added > 0) added * 1000 else System.currentTimeMillis()
        entity.width = long(MediaStore.MediaColumns.WIDTH).toInt()
        entity.height = long(MediaStore.MediaColumns.HEIGHT).toInt()
        entity.duration = long(MediaStore.MediaColumns.DURATION)
        entity.rotation = long(MediaStore.MediaColumns.ORIENTATION).toInt()
        entity.bucketId = long(MediaStore.MediaColumns.BUCKET_ID).toInt()
        entity.bucketName = string(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
    }

    private fun durationOf(context: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    private fun guessMime(name: String): String? =
        android.webkit.MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
}
