package promo;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import resource.ResourcePaths;

/**
 * The cross-promotion list (other apps of the maker) shown by the app wall: load downloads
 * promo.json from the config server (off the main thread) and keeps a cached copy in the app's
 * files folder; when the server cannot be reached, the cached copy is used.
 */
public final class PromoManager {

    private static final PromoManager INSTANCE = new PromoManager();
    private static final String FILE_NAME = "promo.json";

    private final List<JSONObject> promos = new ArrayList<>();
    private volatile boolean loaded;

    private PromoManager() {
    }

    public static PromoManager getInstance() {
        return INSTANCE;
    }

    /** Reads the promotions (network first, then cache). Call off the main thread. */
    public void load(Context context) {
        File cache = context == null ? null : new File(context.getFilesDir(), FILE_NAME);
        String text = download();
        try {
            if (text != null) {
                new JSONArray(text);
            }
        } catch (Exception e) {
            text = null;
        }
        if (text != null && cache != null) {
            try {
                java.nio.file.Files.write(cache.toPath(), text.getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        } else if (cache != null && cache.isFile()) {
            try {
                text = new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8");
            } catch (Exception ignored) {
            }
        }
        List<JSONObject> parsed = new ArrayList<>();
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        parsed.add(item);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        synchronized (promos) {
            promos.clear();
            promos.addAll(parsed);
        }
        loaded = true;
    }

    private static String download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ResourcePaths.configBaseUrl + "/" + FILE_NAME).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<JSONObject> getPromos() {
        synchronized (promos) {
            return Collections.unmodifiableList(new ArrayList<>(promos));
        }
    }
}
