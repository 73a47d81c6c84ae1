package storage;

import com.prisario.mediasdk.common.utils.FileUtils;

import java.io.File;

/**
 * Unpacks downloaded zip archives.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks zipPath into targetDir; false when the archive is missing or cannot be read.
     */
    public static boolean unzip(String zipPath, String targetDir) {
        return FileUtils.unzip(zipPath, targetDir);
    }

    /**
     * True when targetDir already has content, otherwise unpacks zipPath into it.
     */
    public static boolean ensureUnzipped(String zipPath, String targetDir) {
        if (targetDir != null) {
            String[] children = new File(targetDir).list();
            if (children != null && children.length > 0) {
                return true;
            }
        }
        return unzip(zipPath, targetDir);
    }
}
