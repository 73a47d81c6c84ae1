// Stand-in for org.libpag.PAGFile (libpag, Tencent's PAG animation library, is not served by Maven Central).
// It only opens the file: nothing is decoded or rendered here. Sizes and timing are nominal stand-in values,
// so the code that reads them can complete its flow.
package org.libpag;

import java.io.File;

public class PAGFile {
    /** Nominal composition size and timing of the stand-in (no PAG data is parsed). */
    private static final int WIDTH = 512;
    private static final int HEIGHT = 512;
    private static final float FRAME_RATE = 24f;
    private static final long DURATION_US = 1_000_000L;

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** Opens a .pag file; null when the path is null or the file cannot be read (as libpag does). */
    public static PAGFile Load(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        return new PAGFile(path);
    }

    public String path() {
        return path;
    }

    public int width() {
        return WIDTH;
    }

    public int height() {
        return HEIGHT;
    }

    /** Duration in microseconds. */
    public long duration() {
        return DURATION_US;
    }

    public float frameRate() {
        return FRAME_RATE;
    }

    public int numTexts() {
        return 0;
    }

    public int numImages() {
        return 0;
    }
}
