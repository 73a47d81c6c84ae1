package common;

import android.os.Environment;

import java.io.File;

/**
 * App-level settings and state: whether the home screen has been opened in this process, where
 * edited photos are saved and in which format (0 JPEG, 1 PNG).
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private volatile boolean mainOpened;
    private volatile String saveFolderPath;
    private volatile int imageFormat;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void setMainOpened(boolean opened) {
        mainOpened = opened;
    }

    public boolean isMainOpened() {
        return mainOpened;
    }

    /** Pictures/VideoMakerGrid unless set otherwise. */
    public String getSaveFolderPath() {
        String path = saveFolderPath;
        if (path == null) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + File.separator + "VideoMakerGrid";
        }
        return path;
    }

    public void setSaveFolderPath(String path) {
        saveFolderPath = path;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(int format) {
        imageFormat = format;
    }
}
