/*
 * STAND-IN for the product's export engine (the real MediaClipper renders the project with
 * OpenGL, encodes it with MediaCodec/FFmpeg and muxes the music into an MP4). Not part of this
 * repository. This stand-in builds a real video file from the project's clips at the chosen
 * settings: frame size from the resolution and frame ratio, the frame rate, and a JPEG quality
 * from the bitrate class, written as a Motion-JPEG AVI (whatever the extension of the path) on a
 * worker thread. Each clip shows its picture (the photo, or a frame of the video where the
 * platform can give one) fitted over the background colour for its play length. It reports
 * progress from 0 to 100 and then onFinish; a cancel stops it, deletes the partial file and
 * reports nothing more. Music, stickers, themes, filters and transitions are not rendered.
 */
package com.prisario.mediasdk.module.mediacodec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaClipper {

    /** Export events; they come on the export thread. */
    public interface MergeListener {
        default void progress(int progress) {
        }

        default void onFail() {
        }

        default void onAudioFail() {
        }

        default void onFinish() {
        }
    }

    /**
     * The same events under the editor's names: onMergeFailed for onFail, onAudioMergeFailed for
     * onAudioFail; onEncoderError (the encoder refused the settings) is never raised here.
     */
    public interface OnMergeListener extends MergeListener {
        default void onEncoderError() {
        }

        default void onMergeFailed() {
        }

        default void onAudioMergeFailed() {
        }

        @Override
        default void onFail() {
            onMergeFailed();
        }

        @Override
        default void onAudioFail() {
            onAudioMergeFailed();
        }
    }

    /** The same events under the name the draft screens use. */
    public interface ClipListener extends MergeListener {
    }

    private final MediaConfig config;
    private final List<MediaItem> items = new ArrayList<>();
    private List<? extends DoodleItem> doodles = Collections.emptyList();
    private List<? extends AudioMediaItem> audioList = Collections.emptyList();
    private List<? extends AudioMediaItem> recordList = Collections.emptyList();
    private Object widgets;
    @Nullable
    private volatile MergeListener listener;
    private volatile boolean cancelled;
    private volatile boolean released;
    @Nullable
    private Thread worker;
    @Nullable
    private volatile String outputPath;
    private volatile int frameRate = 25;

    public MediaClipper(MediaConfig config) {
        this.config = config != null ? config : new MediaConfig.Builder().build();
    }

    public MediaConfig getConfig() {
        return config;
    }

    public void setData(List<? extends MediaItem> mediaItems, List<? extends DoodleItem> doodleItems, List<? extends AudioMediaItem> music, List<? extends AudioMediaItem> records, Object widgetItems) {
        items.clear();
        if (mediaItems != null) {
            for (MediaItem item : mediaItems) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        doodles = doodleItems != null ? doodleItems : Collections.emptyList();
        audioList = music != null ? music : Collections.emptyList();
        recordList = records != null ? records : Collections.emptyList();
        widgets = widgetItems;
    }

    /** Same as setData; the tracks may come as untyped lists, of which the audio items are kept. */
    public void setClipData(List<? extends MediaItem> mediaItems, List<? extends DoodleItem> doodleItems, List<?> music, List<?> records, Object widgetItems) {
        setData(mediaItems, doodleItems, audioItems(music), audioItems(records), widgetItems);
    }

    private static List<AudioMediaItem> audioItems(List<?> list) {
        List<AudioMediaItem> result = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof AudioMediaItem) {
                    result.add((AudioMediaItem) item);
                }
            }
        }
        return result;
    }

    public void setListener(@Nullable MergeListener listener) {
        this.listener = listener;
    }

    public void setClipListener(@Nullable MergeListener listener) {
        setListener(listener);
    }

    /** Starts writing the video to path on a worker thread. */
    public synchronized void start(Context context, String path) {
        if (worker != null) {
            return;
        }
        cancelled = false;
        outputPath = path;
        frameRate = config.getFrameRate();
        worker = new Thread(() -> run(path), "media-clipper");
        worker.start();
    }

    public void startClip(Context context, String path) {
        start(context, path);
    }

    public boolean isRunning() {
        Thread t = worker;
        return t != null && t.isAlive();
    }

    /** Waits up to timeoutMs for the worker to end; true when it has ended. */
    public boolean join(long timeoutMs) throws InterruptedException {
        Thread t = worker;
        if (t == null) {
            return true;
        }
        t.join(timeoutMs);
        return !t.isAlive();
    }

    /** Stops the export; the partial file is deleted and no further events are sent. */
    public void cancel() {
        cancelled = true;
    }

    public void cancelClip() {
        cancel();
    }

    public void stop() {
        cancel();
    }

    public void release() {
        released = true;
        cancelled = cancelled || isRunning();
        listener = null;
    }

    @Nullable
    public String getOutputPath() {
        return outputPath;
    }

    private void run(String path) {
        File file = new File(path);
        if (items.isEmpty()) {
            System.err.println("MediaClipper: no clips to export");
            MergeListener l = listener;
            if (l != null) {
                l.onFail();
            }
            return;
        }
        int[] size = outputSize();
        int width = size[0];
        int height = size[1];
        int fps = frameRate;
        long total = 0L;
        for (MediaItem item : items) {
            total += MediaPreviewView.clipLength(item);
        }
        int frameCount = (int) Math.max(1L, (total * fps + 999L) / 1000L);
        int quality = config.getQuality() <= MediaConfig.QUALITY_LOW ? 60
                : config.getQuality() >= MediaConfig.QUALITY_HIGH ? 92 : 80;
        MjpegAviWriter writer = null;
        try {
            writer = new MjpegAviWriter(file, width, height, fps, config.getBitRate());
            int lastIndex = -1;
            int lastPercent = -1;
            long clipEnd = 0L;
            int clip = -1;
            for (int frame = 0; frame < frameCount; frame++) {
                if (cancelled) {
                    writer.abort();
                    file.delete();
                    return;
                }
                long time = frame * 1000L / fps;
                while (time >= clipEnd && clip < items.size() - 1) {
                    clip++;
                    clipEnd += MediaPreviewView.clipLength(items.get(clip));
                }
                byte[] jpeg = null;
                if (clip != lastIndex) {
                    jpeg = renderFrame(items.get(clip), width, height, quality);
                    lastIndex = clip;
                }
                writer.writeFrame(jpeg);
                int percent = (int) ((frame + 1) * 99L / frameCount);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    MergeListener l = listener;
                    if (l != null) {
                        l.progress(percent);
                    }
                }
            }
            writer.close();
            writer = null;
            if (cancelled) {
                file.delete();
                return;
            }
            MergeListener l = listener;
            if (l != null) {
                l.progress(100);
                l.onFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (writer != null) {
                writer.abort();
            }
            file.delete();
            MergeListener l = listener;
            if (l != null && !cancelled) {
                l.onFail();
            }
        }
    }

    /** Frame size: the resolution's short side, the frame ratio's proportions, even numbers. */
    int[] outputSize() {
        int shortSide = config.getResolutionType().getSize();
        float ratio = config.getRatioValue();
        if (ratio <= 0f) {
            ratio = 1f;
        }
        int w;
        int h;
        if (ratio >= 1f) {
            h = shortSide;
            w = Math.round(shortSide * ratio);
        } else {
            w = shortSide;
            h = Math.round(shortSide / ratio);
        }
        return new int[]{w & ~1, h & ~1};
    }

    private byte[] renderFrame(MediaItem item, int width, int height, int quality) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(config.getBgInfo().getColor());
        Bitmap picture = item.getBitmap();
        if (picture == null || picture.isRecycled()) {
            picture = item.getPath() != null
                    ? MediaPreviewView.decodeFrame(item, item.getPath(), Math.max(width, height)) : null;
        }
        if (picture != null && picture.getWidth() > 0 && picture.getHeight() > 0) {
            float zoom = config.getBgInfo().getZoomScale() > 0f ? config.getBgInfo().getZoomScale() : 1f;
            float s = Math.min(width / (float) picture.getWidth(), height / (float) picture.getHeight()) * zoom;
            float bw = picture.getWidth() * s;
            float bh = picture.getHeight() * s;
            RectF dst = new RectF((width - bw) / 2f, (height - bh) / 2f, (width + bw) / 2f, (height + bh) / 2f);
            canvas.drawBitmap(picture, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        frame.recycle();
        return bytes.toByteArray();
    }
}
