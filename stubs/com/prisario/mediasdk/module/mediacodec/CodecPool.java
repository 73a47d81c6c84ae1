/*
 * STAND-IN for the media SDK's pool of reusable MediaCodec instances (hardware codecs are not
 * available here). It pools whatever closeable codec objects the stand-in players hand to it and
 * closes them on release.
 */
package com.prisario.mediasdk.module.mediacodec;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public final class CodecPool {

    private static final CodecPool INSTANCE = new CodecPool();

    private final List<Closeable> idle = new ArrayList<>();

    private CodecPool() {
    }

    public static CodecPool getInstance() {
        return INSTANCE;
    }

    /** Returns a codec for reuse. */
    public synchronized void put(Closeable codec) {
        if (codec != null) {
            idle.add(codec);
        }
    }

    /** Takes a pooled codec, or null when none is idle. */
    public synchronized Closeable take() {
        return idle.isEmpty() ? null : idle.remove(idle.size() - 1);
    }

    public synchronized int size() {
        return idle.size();
    }

    /** Forgets the pooled codecs without closing them. */
    public static void clear() {
        synchronized (INSTANCE) {
            INSTANCE.idle.clear();
        }
    }

    /** Closes and drops every pooled codec. */
    public synchronized void release() {
        for (Closeable codec : idle) {
            try {
                codec.close();
            } catch (Exception ignored) {
            }
        }
        idle.clear();
    }
}
