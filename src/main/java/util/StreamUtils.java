/*
 * Reads an input stream fully into a byte buffer in 8 KB chunks and decodes the bytes as UTF-8
 * only at the end.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream reading.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String read(InputStream inputStream) throws IOException {
        // Declaring the passed stream as a resource closes it even when a read throws.
        try (InputStream in = inputStream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding after all bytes are gathered keeps multi-byte characters intact even when
            // they were split across two chunks.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
