/*
 * Subclasses supply a config file's asset path, server urls and parser, and the nested Manager
 * runs requests against them. Manager.load queues each request on one loader thread. run picks a
 * local copy from the cache file and its ".version" sidecar, or from the assets, and passes it
 * through deliver. It then downloads the online copy and delivers it again when its bytes differ.
 * deliver parses through read and the request's optional parser and hands a ConfigResult to the
 * listener on the loader thread; only a successful online delivery writes the cache and its
 * version.
 */
package configloader;

import android.content.Context;

import com.prisario.videoeditor.base.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import resource.ResourcePaths;
import xm.BuildFlags;

/**
 * A config file of the app (themes, transitions, music ...). Subclasses name the file in the
 * assets, on the config server and on the download server, and parse its content.
 * <p>
 * {@link #getInstance()} loads requests in the background: the copy kept on the device from an
 * earlier download is used when it was stored for the requested version (unless the request
 * forces a fresh load), else the bundled asset; then the online copy is fetched, kept on the
 * device and delivered again when it differs.
 */
public abstract class ConfigLoader<T> {

    /** Path of the file in the app's assets. */
    protected abstract String getAssetPath();

    /** Url of the file on the config server, "" when there is none for this build. */
    protected abstract String getServerConfigPath(boolean test);

    /** Url of the file on the download server. */
    protected abstract String getDownloadPath(boolean test);

    /** The content of the file; may throw on malformed content. */
    protected abstract T parse(InputStream inputStream);

    /** Parses content read elsewhere. */
    public T read(InputStream inputStream) {
        return parse(inputStream);
    }

    /** Where a downloaded copy is kept on the device. */
    public File getCacheFile() {
        String asset = getAssetPath();
        // The last path segment of the asset path names the cache file: "config/theme.json" gives
        // "theme.json", and a path with no slash is used whole because lastIndexOf returns -1.
        String name = asset.substring(asset.lastIndexOf('/') + 1);
        return new File(ResourcePaths.rootPath + File.separator + "config", name);
    }

    private static final Manager MANAGER = new Manager();

    public static Manager getInstance() {
        return MANAGER;
    }

    /** Runs config requests on a background thread. */
    public static final class Manager {
        /**
         * One thread runs requests one at a time in submission order, and as a daemon it does not
         * keep the process alive.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "config-loader");
            thread.setDaemon(true);
            return thread;
        });

        private Manager() {
        }

        public <T> void load(ConfigRequest<T> request) {
            executor.execute(() -> run(request));
        }

        private <T> void run(ConfigRequest<T> request) {
            ConfigLoader<?> config = request.getConfig();
            File cache = config.getCacheFile();
            // The version the cache was stored for sits beside it; for example, theme.json.version
            // holding "3".
            File versionFile = new File(cache.getPath() + ".version");
            int version = request.getOption().getVersion();
            byte[] local = null;
            int from = ConfigResult.FROM_ASSETS;
            // A missing or unparseable version file reads as -1, so the cache is used only when it
            // was written for exactly this request's version.
            if (!request.isForce() && cache.exists() && readVersion(versionFile) == version) {
                local = readFile(cache);
                from = ConfigResult.FROM_SDCARD;
            }
            // This branch is also reached when the version matched but the cache could not be
            // read, and the asset is then the fallback.
            if (local == null) {
                local = readAsset(config.getAssetPath());
                from = ConfigResult.FROM_ASSETS;
            }
            // The listener may hear twice: once here for the local copy, and again below if the
            // online copy differs.
            if (local != null) {
                deliver(request, local, from);
            }
            // A null or empty config-server url falls back to the download-server url.
            String url = config.getServerConfigPath(BuildFlags.debug);
            if (url == null || url.isEmpty()) {
                url = config.getDownloadPath(BuildFlags.debug);
            }
            byte[] online = download(url, request.getOption().getTimeoutMillis());
            if (online == null) {
                // Only when neither copy could be read does a failure result reach the listener; a
                // failed download after a local delivery stays silent.
                if (local == null) {
                    notify(request, new ConfigResult<>(request.getName(), null, ConfigResult.FROM_ONLINE, false,
                            new IOException("No copy of " + request.getName() + " could be read")));
                }
                return;
            }
            // Byte-for-byte equal content means the listener already has this data, so nothing is
            // delivered or written.
            if (local != null && Arrays.equals(local, online)) {
                return;
            }
            // The cache and version are written only when the online copy parses to non-null data,
            // so a malformed download never replaces the stored copy.
            if (deliver(request, online, ConfigResult.FROM_ONLINE)) {
                writeFile(cache, online);
                writeFile(versionFile, String.valueOf(version).getBytes());
            }
        }

        @SuppressWarnings("unchecked")
        private <T> boolean deliver(ConfigRequest<T> request, byte[] content, int from) {
            try {
                Object loaded = request.getConfig().read(new ByteArrayInputStream(content));
                // An optional request parser turns the config's parsed object into the request's
                // type; without one, the object is cast unchecked.
                T data = request.getParser() != null ? request.getParser().parse(loaded) : (T) loaded;
                boolean ok = data != null;
                notify(request, new ConfigResult<>(request.getName(), data, from, ok, null));
                return ok;
            } catch (Exception e) {
                notify(request, new ConfigResult<>(request.getName(), null, from, false, e));
                return false;
            }
        }

        private <T> void notify(ConfigRequest<T> request, ConfigResult<T> result) {
            ConfigRequest.Listener<T> listener = request.getListener();
            if (listener != null) {
                listener.onConfigLoaded(result);
            }
        }

        private static int readVersion(File file) {
            byte[] bytes = readFile(file);
            if (bytes == null) {
                return -1;
            }
            try {
                return Integer.parseInt(new String(bytes).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        private static byte[] readAsset(String path) {
            Context context;
            try {
                context = MyApplication.instance;
            } catch (RuntimeException e) {
                return null;
            }
            // A missing asset throws IOException and yields null, so the load goes straight on to
            // the online copy.
            try (InputStream in = context.getAssets().open(path)) {
                return readAll(in);
            } catch (IOException e) {
                return null;
            }
        }

        private static byte[] readFile(File file) {
            if (!file.isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                return readAll(in);
            } catch (IOException e) {
                return null;
            }
        }

        private static void writeFile(File file, byte[] content) {
            File dir = file.getParentFile();
            // When the folder cannot be created, the write is skipped; write errors are only
            // printed.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private static byte[] download(String url, int timeoutMillis) {
            if (url == null || url.isEmpty()) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // The same timeout bounds both connecting and each read.
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                // Any status other than 200 counts as no online copy.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return readAll(in);
                }
            } catch (IOException | RuntimeException e) {
                return null;
            } finally {
                // The connection is released on every path, including errors.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
