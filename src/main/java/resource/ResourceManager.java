package resource;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Knows which downloaded resources are on disk: preload (run off the main thread) creates the
 * resource folders and lists what the download folder holds; release forgets the list.
 */
public final class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    private volatile Context context;
    private final Set<String> available = new LinkedHashSet<>();
    private volatile boolean preloaded;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Creates the resource folders and lists the files already downloaded. */
    public void preload() {
        new File(ResourcePaths.rootPath).mkdirs();
        new File(ResourcePaths.tempDir).mkdirs();
        Set<String> found = new LinkedHashSet<>();
        collect(new File(downloader.MusicDownloader.getDownloadDir()), found, 4);
        synchronized (available) {
            available.clear();
            available.addAll(found);
        }
        preloaded = true;
    }

    private static void collect(File dir, Set<String> out, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth < 0) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out, depth - 1);
            } else {
                out.add(child.getAbsolutePath());
            }
        }
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    /** Whether path was found by the last preload. */
    public boolean isAvailable(String path) {
        synchronized (available) {
            return available.contains(path);
        }
    }

    public Set<String> getAvailable() {
        synchronized (available) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(available));
        }
    }

    public void release() {
        synchronized (available) {
            available.clear();
        }
        preloaded = false;
    }
}
