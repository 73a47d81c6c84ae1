package common;

import android.os.Environment;

import java.io.File;

/**
 * Storage root and small file queries.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The external storage root with a trailing separator, e.g. "/storage/emulated/0/". */
    public static String getRootPath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return root.endsWith(File.separator) ? root : root + File.separator;
    }

    /** The same root as getRootPath. */
    public static String externalRoot() {
        return getRootPath();
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Size in bytes of a file, or the total of a folder's files; 0 when it does not exist. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getFileSize(child);
            }
        }
        return total;
    }
}
