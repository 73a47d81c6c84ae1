/*
 * Static file helpers work on plain paths and keep the system media store aligned with what the
 * app writes. Deletes recurse through folders. Copies and bitmap saves create the parent folders
 * first. Sharing goes through the app's FileProvider and falls back to a file uri. Media entries
 * come from three sources: a file path (toMediaFile), the media store's video table (getMediaList)
 * or a picked uri (getMediaEntity). The last of these resolves the uri to a path and then reuses
 * toMediaFile. Most helpers return false, null or an empty list on bad input instead of throwing.
 */
package com.prisario.videoeditor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.MediaEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the editor: existence checks, copies and deletes, names, sharing uris, and
 * keeping the system media store in step with the files the app writes.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    public static boolean exists(String path) {
        // True for files and folders alike; null or an empty path gives false.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        // Only a regular file counts; a folder gives false.
        return path != null && new File(path).isFile();
    }

    /** Whether a file exists and is not empty. */
    public static boolean isValidFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A folder counts as valid whatever it contains; a file of zero bytes does not.
        return file.exists() && (file.isDirectory() || file.length() > 0);
    }

    public static boolean isMp3File(String path) {
        // The check ignores case, so "A.MP3" matches.
        return path != null && path.toLowerCase().endsWith(".mp3");
    }

    /** The file name without folder and extension: "/a/Video 1.mp4" gives "Video 1". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Only '/' is treated as a separator; with none, lastIndexOf gives -1 and the whole string
        // is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole (".nomedia" stays ".nomedia"); only the
        // last extension is cut, so "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder can't be made, opening the output
            // stream throws and the method returns false.
            parent.mkdirs();
        }
        // An existing dst is overwritten; both streams are closed by try-with-resources whether or
        // not the copy succeeds.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file or a folder with its content. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete refuses a non-empty folder; their
                    // results are ignored, so a child left behind makes the final delete fail.
                    delete(child);
                }
            }
        }
        // The result reflects only the top-level file or folder.
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(String path) {
        return delete(path);
    }

    /** The file at path with its folder created; with recreate an existing file is replaced. */
    public static File ensureFile(String path, boolean recreate) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // With recreate, the old file is removed and then recreated empty; without it, an
            // existing file is left as it is.
            if (recreate && file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // An IOException is only printed; the File is returned either way, so callers cannot
            // tell whether it exists.
            e.printStackTrace();
        }
        return file;
    }

    /** Writes a bitmap as PNG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        // Called mainly to create the parent folders; the stream opened next truncates the file
        // anyway.
        ensureFile(path, true);
        try (OutputStream out = new FileOutputStream(path)) {
            // compress returns false when encoding fails; the quality value has no effect for PNG.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A uri other apps can read the file through. */
    public static Uri getUriForFile(Context context, String mimeType, File file) {
        try {
            // The authority is the package name plus ".fileProvider" and must match the provider
            // declared for the app.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    public static Uri getShareUri(Context context, String mimeType, File file) {
        return getUriForFile(context, mimeType, file);
    }

    /** Has the media scanner index a file the app wrote. */
    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        // The scan runs asynchronously; with null mime types the scanner infers the type from the
        // file, and with no callback the caller is not told when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanMediaFile(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyGallery(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyMediaScanner(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyMediaStore(Context context, String path) {
        scanFile(context, path);
    }

    public static void refreshMedia(String path) {
        // Uses the application instance as the context; if that is null, scanFile returns without
        // scanning.
        scanFile(MyApplication.instance, path);
    }

    /** Adds a video the app wrote to the media store. */
    public static void addToMediaStore(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, getFileName(path));
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        try {
            // The row always goes into the video collection, whatever the file's extension.
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // If the insert is refused, the media scanner is asked to index the file instead.
            scanFile(context, path);
        }
    }

    /** Removes a deleted or renamed file from the media store. */
    public static void removeFromMediaStore(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        try {
            // Matches rows by exact DATA path across all files of the external volume; a failure
            // is only printed.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** A picker entry for a video file the app wrote. */
    public static MediaEntity toMediaFile(String path) {
        MediaEntity entity = new MediaEntity();
        File file = new File(path);
        entity.path = path;
        entity.title = getFileName(path);
        entity.name = file.getName();
        // The size is kept as a decimal string of the byte count.
        entity.size = String.valueOf(file.length());
        entity.dateAdd = file.lastModified();
        entity.type = MediaEntity.TYPE_VIDEO;
        // The mime type is guessed from the extension only (".mp3" gives audio/mpeg, anything else
        // video/mp4), while type stays TYPE_VIDEO.
        entity.mimeType = path.toLowerCase().endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // The metadata duration is in milliseconds; a non-numeric value throws
                // NumberFormatException, which the RuntimeException catch absorbs and leaves
                // duration unset.
                entity.duration = Long.parseLong(duration);
                entity.originDuration = entity.duration;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Catching any Exception here means a failing release cannot stop the entity from
                // being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return entity;
    }

    /** The videos of the media store, newest first. */
    public static List<MediaEntity> getMediaList(Context context) {
        List<MediaEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        // The cursor reads below use fixed column indexes 0 to 7, so this array's order must not
        // change.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // The resolver can return null instead of a cursor; an empty list is returned then.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                MediaEntity entity = new MediaEntity();
                entity.id = cursor.getInt(0);
                entity.path = cursor.getString(1);
                entity.title = cursor.getString(2);
                entity.duration = cursor.getLong(3);
                entity.originDuration = entity.duration;
                entity.size = String.valueOf(cursor.getLong(4));
                // The media store gives seconds; multiplying by 1000 gives milliseconds, matching
                // the lastModified value toMediaFile uses (5 becomes 5000).
                entity.dateAdd = cursor.getLong(5) * 1000;
                entity.width = cursor.getInt(6);
                entity.height = cursor.getInt(7);
                entity.type = MediaEntity.TYPE_VIDEO;
                list.add(entity);
            }
        } catch (RuntimeException e) {
            // If reading fails partway through, the entries read so far are still returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A picker entry for a picked audio or video uri; null when the uri has no readable file
     * path (the caller then copies the content).
     */
    public static MediaEntity getMediaEntity(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        // A file uri already carries its path; other uris, such as content uris, are asked for
        // their DATA column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                path = null;
            }
        }
        // The entity is built only when the resolved path exists on disk.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        MediaEntity entity = toMediaFile(path);
        entity.setUri(uri);
        // The resolver's mime type, when known, replaces the extension-based guess made by
        // toMediaFile.
        String mime = context.getContentResolver().getType(uri);
        if (mime != null) {
            entity.mimeType = mime;
        }
        // Overwrites the TYPE_VIDEO that toMediaFile set.
        entity.type = -1;
        return entity;
    }
}
