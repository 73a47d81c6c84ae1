package fileconfig;

import com.prisario.videoeditor.base.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A config file read as plain text, for configs that are not parsed into objects. Subclasses name
 * the file in the assets and on the servers.
 */
public abstract class FileConfigLoader {

    protected abstract String getAssetPath();

    protected abstract String getServerConfigPath(boolean test);

    protected abstract String getDownloadPath(boolean test);

    /** The bundled copy of the file as text, or null when it can't be read. */
    public String readAsset() {
        try (InputStream in = MyApplication.instance.getAssets().open(getAssetPath())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
