package storage;

import android.content.Context;

import java.io.File;

/**
 * App-specific storage folders (external files dir, or internal files dir when there is no
 * external storage).
 */
public final class StorageDirs {

    private StorageDirs() {
    }

    /** Creates (if needed) and returns the app folder of the given name. */
    public static File ensureDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
