package resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.videoeditor.base.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the pictures of downloaded or bundled resources (inner borders, particles): a path is a
 * file on the device, or a file in the app's assets when it is not absolute.
 */
public final class ResourceLoader {
    public static final ResourceLoader instance = new ResourceLoader();

    private ResourceLoader() {
    }

    public static ResourceLoader getInstance() {
        return instance;
    }

    /** The picture at path, or null when it can't be read. */
    public Bitmap loadBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith(File.separator)) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = MyApplication.instance.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
