/*
 * STAND-IN helper of the export stand-in (see MediaClipper): writes a Motion-JPEG AVI file. It
 * replaces the product's MediaCodec/FFmpeg encoder and muxer, which are not part of this
 * repository. A frame that repeats the previous picture is written as an empty chunk, which AVI
 * players show as the previous frame, so still pictures cost one JPEG each.
 */
package com.prisario.mediasdk.module.mediacodec;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor truncates the file and writes the RIFF, hdrl and movi headers with zeroed sizes
 * and frame counts, remembering where each sits. Each writeFrame call then appends one 00dc chunk,
 * pads odd sizes to even, and records the chunk's offset from the movi tag, its size and the
 * largest size so far. Close writes the idx1 index from those records and seeks back to fill in
 * the sizes and counts, so the file is complete only after close; abort skips all of that.
 */
final class MjpegAviWriter implements Closeable {
    private static final int AVIF_HASINDEX = 0x10;
    private static final int AVIIF_KEYFRAME = 0x10;

    private final RandomAccessFile out;
    private final int width;
    private final int height;
    private final int fps;
    private final long bitRate;
    private final List<long[]> index = new ArrayList<>();
    private long riffSizePos;
    private long totalFramesPos;
    private long lengthPos;
    private long moviSizePos;
    private long moviStart;
    private int frames;
    private int maxChunk;
    private boolean closed;

    MjpegAviWriter(File file, int width, int height, int fps, long bitRate) throws IOException {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitRate = bitRate;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        writeHeader();
    }

    private void writeHeader() throws IOException {
        fourcc("RIFF");
        riffSizePos = out.getFilePointer();
        int32(0);
        fourcc("AVI ");

        fourcc("LIST");
        int32(4 + 8 + 56 + 8 + 4 + 8 + 56 + 8 + 40);
        fourcc("hdrl");
        fourcc("avih");
        int32(56);
        int32(1_000_000 / fps);
        int32((int) Math.min(Integer.MAX_VALUE, bitRate / 8));
        int32(0);
        int32(AVIF_HASINDEX);
        totalFramesPos = out.getFilePointer();
        int32(0);
        int32(0);
        int32(1);
        int32(0);
        int32(width);
        int32(height);
        int32(0);
        int32(0);
        int32(0);
        int32(0);

        fourcc("LIST");
        int32(4 + 8 + 56 + 8 + 40);
        fourcc("strl");
        fourcc("strh");
        int32(56);
        fourcc("vids");
        fourcc("MJPG");
        int32(0);
        int16(0);
        int16(0);
        int32(0);
        int32(1);
        int32(fps);
        int32(0);
        lengthPos = out.getFilePointer();
        int32(0);
        int32(0);
        int32(-1);
        int32(0);
        int16(0);
        int16(0);
        int16(width);
        int16(height);
        fourcc("strf");
        int32(40);
        int32(40);
        int32(width);
        int32(height);
        int16(1);
        int16(24);
        fourcc("MJPG");
        int32(width * height * 3);
        int32(0);
        int32(0);
        int32(0);
        int32(0);

        fourcc("LIST");
        moviSizePos = out.getFilePointer();
        int32(0);
        moviStart = out.getFilePointer();
        fourcc("movi");
    }

    /** Appends one frame: a JPEG picture, or null to repeat the previous picture. */
    void writeFrame(byte[] jpeg) throws IOException {
        int size = jpeg != null ? jpeg.length : 0;
        long offset = out.getFilePointer() - moviStart;
        fourcc("00dc");
        int32(size);
        if (size > 0) {
            out.write(jpeg);
            if ((size & 1) != 0) {
                out.write(0);
            }
        }
        index.add(new long[]{offset, size});
        maxChunk = Math.max(maxChunk, size);
        frames++;
    }

    int getFrameCount() {
        return frames;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            long moviEnd = out.getFilePointer();
            fourcc("idx1");
            int32(index.size() * 16);
            for (long[] entry : index) {
                fourcc("00dc");
                int32(AVIIF_KEYFRAME);
                int32((int) entry[0]);
                int32((int) entry[1]);
            }
            long end = out.getFilePointer();
            patch(riffSizePos, end - 8);
            patch(totalFramesPos, frames);
            patch(totalFramesPos + 12, maxChunk);
            patch(lengthPos, frames);
            patch(lengthPos + 4, maxChunk);
            patch(moviSizePos, moviEnd - moviStart);
        } finally {
            out.close();
        }
    }

    /** Closes the file without finishing it (used on cancel, before the file is deleted). */
    void abort() {
        closed = true;
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }

    private void patch(long pos, long value) throws IOException {
        long here = out.getFilePointer();
        out.seek(pos);
        int32((int) value);
        out.seek(here);
    }

    private void fourcc(String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    private void int32(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 24) & 0xff);
    }

    private void int16(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
