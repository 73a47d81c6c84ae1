package data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.entity.FontEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import common.ContextProvider;
import server.ServerUrls;
import util.StreamUtils;

/**
 * The fonts of the text stickers. The built-in system font is always present. Downloadable fonts
 * come from the catalogue on the resource server (fonts/font_list.json, cached in the app's font
 * folder); a catalogue font is usable once its archive has been unpacked into its unzipPath. The
 * order of the usable fonts, as arranged by the user, is kept in my_fonts.json.
 */
public final class FontManager {
    public static final String LANGUAGE_LOCAL = "Local";
    private static final String CATALOGUE_FILE = "font_list.json";
    private static final String USER_LIST_FILE = "my_fonts.json";
    private static final String CATALOGUE_URL_PATH = "fonts/font_list.json";
    private static final Type LIST_TYPE = new TypeToken<List<FontEntity>>() {
    }.getType();

    private static final FontManager INSTANCE = new FontManager();

    private final Gson gson = new Gson();
    private List<FontEntity> catalogue;

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    private File fontDir() {
        Context context = ContextProvider.getInstance().getContext();
        File dir = new File(context.getFilesDir(), "fonts");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static FontEntity systemFont() {
        FontEntity entity = new FontEntity("Default", LANGUAGE_LOCAL, "NORMAL", "NORMAL");
        entity.setSort(0);
        return entity;
    }

    /**
     * The downloadable fonts of one language (its display name), in catalogue order. The catalogue
     * is fetched from the server the first time and kept; call this off the main thread.
     */
    public synchronized List<FontEntity> getFontList(String languageType) {
        List<FontEntity> result = new ArrayList<>();
        for (FontEntity entity : loadCatalogue(true)) {
            if (languageType == null || languageType.equals(entity.getLanguage())) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * The fonts the text panel offers: the system font and every downloaded and unpacked font,
     * in the user's order.
     */
    public synchronized List<FontEntity> getFontList() {
        List<FontEntity> saved = readList(new File(fontDir(), USER_LIST_FILE));
        List<FontEntity> result = new ArrayList<>();
        for (FontEntity entity : saved) {
            if (isUsable(entity) && !result.contains(entity)) {
                result.add(entity);
            }
        }
        FontEntity system = systemFont();
        if (!result.contains(system)) {
            system.setSort(-1);
            result.add(system);
        }
        int next = result.size();
        for (FontEntity entity : loadCatalogue(false)) {
            if (isUsable(entity) && !result.contains(entity)) {
                entity.setSort(next++);
                result.add(entity);
            }
        }
        Collections.sort(result, Comparator.comparingInt(FontEntity::getSort));
        return result;
    }

    /**
     * Keeps the list and its sort values as the user's font order.
     */
    public synchronized void saveFontList(List<FontEntity> fonts) {
        writeList(new File(fontDir(), USER_LIST_FILE), fonts);
    }

    /**
     * The font whose thumb path is given, looked up among the usable and the catalogue fonts; the
     * system font when there is none.
     */
    public synchronized FontEntity getFontEntity(String thumbPath) {
        if (thumbPath != null) {
            for (FontEntity entity : getFontList()) {
                if (thumbPath.equals(entity.getThumbPath())) {
                    return entity;
                }
            }
            for (FontEntity entity : loadCatalogue(false)) {
                if (thumbPath.equals(entity.getThumbPath()) && isUsable(entity)) {
                    return entity;
                }
            }
        }
        return systemFont();
    }

    private boolean isUsable(FontEntity entity) {
        if (LANGUAGE_LOCAL.equals(entity.getLanguage())) {
            return true;
        }
        return entity.getUnzipPath() != null && new File(entity.getUnzipPath(), "font").isFile();
    }

    /**
     * The catalogue with savePath and unzipPath filled in. With fetch, a missing cache is loaded
     * from the server first.
     */
    private List<FontEntity> loadCatalogue(boolean fetch) {
        if (catalogue == null) {
            File cache = new File(fontDir(), CATALOGUE_FILE);
            if (!cache.isFile() && fetch) {
                download(ServerUrls.getBaseUrl() + CATALOGUE_URL_PATH, cache);
            }
            if (!cache.isFile()) {
                return Collections.emptyList();
            }
            List<FontEntity> list = readList(cache);
            for (FontEntity entity : list) {
                String name = entity.getName() != null ? entity.getName()
                        : Integer.toHexString(String.valueOf(entity.getThumbPath()).hashCode());
                if (entity.getDownloadPath() != null && !entity.getDownloadPath().startsWith("http")) {
                    entity.setDownloadPath(ServerUrls.getBaseUrl() + entity.getDownloadPath());
                }
                entity.setSavePath(new File(fontDir(), name + ".zip").getAbsolutePath());
                entity.setUnzipPath(new File(fontDir(), name).getAbsolutePath());
            }
            catalogue = list;
        }
        return catalogue;
    }

    private List<FontEntity> readList(File file) {
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        try (InputStream in = new FileInputStream(file)) {
            List<FontEntity> list = gson.fromJson(StreamUtils.read(in), LIST_TYPE);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private void writeList(File file, List<FontEntity> list) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(gson.toJson(list, LIST_TYPE).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void download(String url, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            File temp = new File(target.getPath() + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            temp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
