package storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Opens the system folder picker (Storage Access Framework) so the user can choose a folder.
 */
public final class FileChooser {
    /** Request code of the picker; the chosen tree arrives in onActivityResult. */
    public static final int REQUEST_CODE = 0x4643;

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private FileChooser() {
    }

    /** Opens the picker showing initialDir first (the initial folder is honoured from Android O). */
    public static void pick(@NonNull Activity activity, @NonNull File initialDir) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri initial = toDocumentUri(initialDir);
            if (initial != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initial);
            }
        }
        start(activity, intent);
    }

    /**
     * Opens the picker at its default place; the user is to pick the folder called folderName
     * (the caller tells the user which one).
     */
    public static void pickByName(@NonNull Activity activity, @NonNull String folderName) {
        Log.i("FileChooser", "pick folder " + folderName);
        start(activity, new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.w("FileChooser", "no folder picker", e);
        }
    }

    /** The document uri of dir on the primary external storage, or null when dir is elsewhere. */
    private static Uri toDocumentUri(File dir) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = dir.getAbsolutePath();
        if (!path.startsWith(root)) {
            return null;
        }
        String relative = path.substring(root.length());
        while (relative.startsWith(File.separator)) {
            relative = relative.substring(1);
        }
        return DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, "primary:" + relative);
    }
}
