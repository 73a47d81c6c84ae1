package com.prisario.mediasdk.common.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the app: existence checks, folders, copying, deleting and unpacking zip
 * archives. Paths are plain file system paths; a null path never exists. None of the methods
 * throws for an I/O failure: the ones with a result report it, the others log it.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Whether path names an existing, non-empty file. */
    public static boolean isFileValid(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** Whether path names an existing file of at least minSize bytes. */
    public static boolean isValidFile(String path, long minSize) {
        return path != null && new File(path).isFile() && new File(path).length() >= minSize;
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Whether the media file at path has a sound track. */
    public static boolean hasAudioTrack(String path) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Moves the file at from to to; false when from is missing or to is taken. */
    public static boolean renameFile(String from, String to) {
        File target = new File(to);
        return exists(from) && !target.exists() && new File(from).renameTo(target);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDir(String path) {
        return mkdirs(path);
    }

    public static boolean makeDirs(String path) {
        return mkdirs(path);
    }

    public static boolean createDirs(String path) {
        return mkdirs(path);
    }

    /** Creates the folder (and its parents) when missing and returns it. */
    public static File createDirectory(String path) {
        mkdirs(path);
        return new File(path);
    }

    /**
     * Creates the file (and its folder) when missing and returns it.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Deletes the file, or the folder with everything in it; true when nothing is left.
     */
    public static boolean delete(String path) {
        if (path == null) {
            return true;
        }
        return deleteRecursively(new File(path));
    }

    /** Same as {@link #delete}, under the name the video tool screen calls. */
    public static boolean deleteRecursively(String path) {
        return delete(path);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * The absolute form of the path (null stays null).
     */
    public static String resolvePath(String path) {
        return path == null ? null : new File(path).getAbsolutePath();
    }

    /** The path as the media player reads it: its absolute form. */
    public static String toMediaPath(String path) {
        return resolvePath(path);
    }

    /**
     * The path an output file is written to: the absolute form of the path.
     */
    public static String toOutputPath(String path) {
        return resolvePath(path);
    }

    /**
     * True when width:height is 16:9 or 9:16.
     */
    /** True when both sides are even, as the video encoder needs them. */
    public static boolean isEvenSize(int width, int height) {
        return width % 2 == 0 && height % 2 == 0;
    }

    public static boolean is16To9(int width, int height) {
        return width > 0 && height > 0 && (width * 9 == height * 16 || height * 9 == width * 16);
    }

    /**
     * Copies a file to target; when target is an existing folder the copy keeps its name inside
     * it. True on success.
     */
    public static boolean copyFile(String source, String target) {
        if (!exists(source) || target == null) {
            return false;
        }
        File src = new File(source);
        File dst = new File(target);
        if (dst.isDirectory()) {
            dst = new File(dst, src.getName());
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copy(String source, String target) {
        return copyFile(source, target);
    }

    /**
     * Copies the folder's content into target, creating it; existing files are replaced only with
     * overwrite.
     */
    public static boolean copyFolder(String source, String target, boolean overwrite) {
        if (source == null || target == null) {
            return false;
        }
        return copyTree(new File(source), new File(target), overwrite);
    }

    public static boolean copyDirectory(String source, String target, boolean overwrite) {
        return copyFolder(source, target, overwrite);
    }

    private static boolean copyTree(File source, File target, boolean overwrite) {
        if (source.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                return false;
            }
            boolean ok = true;
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copyTree(child, new File(target, child.getName()), overwrite);
                }
            }
            return ok;
        }
        if (target.exists() && !overwrite) {
            return true;
        }
        return copyFile(source.getPath(), target.getPath());
    }

    /**
     * Unpacks the zip archive into the folder, creating it; entries that would land outside the
     * folder are skipped. True on success.
     */
    public static boolean unzip(String zipPath, String targetDir) {
        if (!exists(zipPath) || targetDir == null) {
            return false;
        }
        File target = new File(targetDir);
        if (!target.isDirectory() && !target.mkdirs()) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    copyStream(zip, os);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
