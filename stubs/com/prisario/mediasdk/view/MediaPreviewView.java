/*
 * STAND-IN for the product's OpenGL/MediaCodec preview renderer (the real MediaPreviewView is a
 * GLSurfaceView that decodes the clips, applies themes, filters, transitions and stickers and
 * plays the music). Not part of this repository. This stand-in keeps the same API and runs the
 * timeline for real: it holds the clips, the total time is the sum of their play lengths, the
 * position advances with the clock while playing, callbacks report progress, clip changes and
 * the end. It draws the current clip's picture (its bitmap, or the photo file decoded, or a video
 * frame where the platform can give one) fitted into the chosen frame ratio over the background
 * colour; addPreviewCallback hands on a picture of what it draws. There is no sound, and
 * themes, filters, transitions, particle effects and stickers are not drawn.
 */
package com.prisario.mediasdk.view;

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawerManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.ResolutionType;
import com.prisario.mediasdk.module.playControl.MediaConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import config.RenderSync;

public class MediaPreviewView extends View implements GLSurfaceView.Renderer {

    /** Playback events of the preview. Every method has an empty default. */
    public interface MediaPreviewCallback {
        default void onPrepared() {
        }

        /** Current position in ms, on every tick while playing and after each seek. */
        default void progress(int position) {
        }

        default void start() {
        }

        default void pause() {
        }

        default void stop() {
        }

        /** Playback reached the end of the timeline. */
        default void onFinish() {
        }

        default void onSizeChanged(int width, int height) {
        }

        default void onSeekComplete(int seekTime) {
        }

        default void onVideoSizeChanged(int width, int height) {
        }

        default void onPositionChanged(int position) {
        }

        /** Playing began or went on after a pause (after start()). */
        default void onPlayResume() {
        }

        /** Playing stopped for a pause (after pause()). */
        default void onPlayPause() {
        }
    }

    /** The editor's callback: adds the stop after a release. */
    public interface PreviewCallback extends MediaPreviewCallback {
        default void onStopped() {
        }
    }

    /** Callback of a preview that plays one edit (filter, adjust). */
    public interface PlayCallback extends MediaPreviewCallback {
    }

    /** Callback of the sticker editor: layout of the preview and the position when paused. */
    public interface Callback extends MediaPreviewCallback {
        default void mediaPreviewLayout() {
        }

        default void onPlaybackPosition() {
        }
    }

    /** Told when playback moves into another clip. */
    /** A screen that follows the preview's position and its end. */
    public interface MediaPreviewPlayer extends MediaPreviewCallback {
    }

    public interface MediaPreviewChangeCallback {
        default void onIndexChanged(int curPosition) {
        }
    }

    /** Told once with a picture of the preview as it shows now (see addPreviewCallback). */
    public interface PreviewEventListener {
        void onScreenshotTaken(Bitmap result);
    }

    /** A screen that follows the preview's position and end, and (where it needs it) the clip played. */
    public interface PreviewPlayer extends MediaPreviewChangeCallback, MediaPreviewCallback {
        default void change(int index) {
        }

        @Override
        default void onIndexChanged(int curPosition) {
            change(curPosition);
        }
    }

    private static final long TICK_MS = 40L;
    private static final long DEFAULT_CLIP_MS = 3000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread renderThread;
    private Handler renderHandler;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Map<String, Bitmap> frameCache = new HashMap<>();

    private final List<MediaItem> items = new ArrayList<>();
    private List<? extends DoodleItem> doodles = Collections.emptyList();
    private Object widgets;
    private List<? extends AudioMediaItem> audioList = Collections.emptyList();
    private List<? extends AudioMediaItem> recordList = Collections.emptyList();
    private MediaConfig mediaConfig = new MediaConfig.Builder().build();

    @Nullable
    private MediaPreviewCallback callback;
    @Nullable
    private MediaPreviewChangeCallback changeCallback;

    private long position;
    private long lastTick;
    private int curIndex;
    private boolean playing;
    private boolean prepared;
    private boolean murging;
    private boolean themeChanging;
    private boolean released;
    private float videoVolume = 100f;
    private int repeatCount;
    private boolean reverseEdit;

    /** Size the preview is laid out at, as set through {@link #resize}. */
    public int mWidth;
    public int mHeight;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing || released) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long total = getTotalTime();
            position = Math.min(total, position + Math.max(0L, now - lastTick));
            lastTick = now;
            updateIndex();
            invalidate();
            if (callback != null) {
                callback.progress((int) position);
            }
            if (position >= total) {
                playing = false;
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            mainHandler.postDelayed(this, TICK_MS);
        }
    };

    public MediaPreviewView(Context context) {
        this(context, null);
    }

    public MediaPreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- data -------------------------------------------------------------------------------

    public void setMediaList(List<? extends MediaItem> mediaItems, MediaConfig config) {
        setDataSource(mediaItems, config);
    }

    public void setDataSource(List<? extends MediaItem> mediaItems, MediaConfig config) {
        setDataSource(mediaItems, Collections.emptyList(), config, config != null ? config.getStartPosition() : 0);
    }

    public void setDataSource(List<? extends MediaItem> mediaItems, List<? extends DoodleItem> doodleItems, MediaConfig config) {
        setDataSource(mediaItems, doodleItems, config, config != null ? config.getStartPosition() : 0);
    }

    /** Sets clips, stickers and config, places the playhead at startPosition and reports prepared. */
    public void setDataSource(List<? extends MediaItem> mediaItems, List<? extends DoodleItem> doodleItems, MediaConfig config, int startPosition) {
        released = false;
        setItems(mediaItems);
        doodles = doodleItems != null ? doodleItems : Collections.emptyList();
        if (config != null) {
            mediaConfig = config;
        }
        position = clamp(startPosition);
        updateIndex();
        prepared = true;
        requestRender();
        mainHandler.post(() -> {
            if (callback != null && !released) {
                callback.onPrepared();
            }
            if (mediaConfig.isAutoPlay()) {
                play();
            }
        });
    }

    public void setMediaData(List<? extends MediaItem> mediaItems, List<? extends DoodleItem> doodleItems, MediaConfig config) {
        setDataSource(mediaItems, doodleItems, config);
    }

    /** Replaces the clips and keeps the position where it still falls on the timeline. */
    public void setMediaData(List<? extends MediaItem> mediaItems, List<? extends DoodleItem> doodleItems, MediaConfig config, int startPosition) {
        setDataSource(mediaItems, doodleItems, config, startPosition);
    }

    public void setData(List<? extends MediaItem> mediaItems) {
        setItems(mediaItems);
        position = clamp(position);
        updateIndex();
        requestRender();
    }

    /** Told when data handed in with a listener is loaded (or failed to load). */
    public interface LoadListener {
        void onFailed();

        void finish();
    }

    /** Clips, theme overlays and music at once; the listener hears when they are in place. */
    public void setData(List<? extends MediaItem> mediaItems, Object widgetItems, List<? extends AudioMediaItem> music, LoadListener listener) {
        setData(mediaItems);
        setWidgetDataSource(widgetItems);
        setAudioData(music, recordList);
        listener.finish();
    }

    public void updateMediaList(List<? extends MediaItem> mediaItems) {
        setData(mediaItems);
    }

    /** Rebuilds the timeline from the current clips, from the start when fromStart is true. */
    public void reload(boolean fromStart) {
        if (fromStart) {
            position = 0L;
        }
        position = clamp(position);
        updateIndex();
        requestRender();
        if (callback != null) {
            callback.progress((int) position);
        }
    }

    /** Takes new theme data, then calls done once the timeline is rebuilt. */
    public void applyTheme(List<? extends MediaItem> mediaItems, Object widgetItems, List<? extends AudioMediaItem> audioItems, @Nullable Runnable done) {
        RenderSync sync = RenderSync.getInstance();
        sync.beginFrame();
        try {
            if (mediaItems != null) {
                setItems(mediaItems);
            }
            widgets = widgetItems;
            audioList = audioItems != null ? audioItems : Collections.emptyList();
            position = 0L;
            curIndex = 0;
        } finally {
            sync.endFrame();
        }
        postInvalidate();
        if (done != null) {
            done.run();
        }
    }

    public void setDoodle(List<? extends DoodleItem> doodleItems) {
        doodles = doodleItems != null ? doodleItems : Collections.emptyList();
        requestRender();
    }

    public void clearDoodles() {
        setDoodle(null);
    }

    /** Replaces the doodles; render asks for a redraw now. */
    public void setDoodles(List<? extends DoodleItem> doodleItems, boolean render) {
        doodles = doodleItems != null ? doodleItems : Collections.emptyList();
        if (render) {
            requestRender();
        }
    }

    /** The animated overlays of the theme (lists of GIF frames by name). */
    public void setWidgetDataSource(Object widgetItems) {
        widgets = widgetItems;
        requestRender();
    }

    public void setAudioData(List<? extends AudioMediaItem> music, List<? extends AudioMediaItem> records) {
        audioList = music != null ? music : Collections.emptyList();
        recordList = records != null ? records : Collections.emptyList();
    }

    public void setAudioList(List<? extends AudioMediaItem> music, List<? extends AudioMediaItem> records) {
        setAudioData(music, records);
    }

    public void setAudioSource(List<? extends AudioMediaItem> music, List<? extends AudioMediaItem> records) {
        setAudioData(music, records);
    }

    public void setMusicData(List<? extends AudioMediaItem> music, List<? extends AudioMediaItem> records) {
        setAudioData(music, records);
    }

    /** Replaces the recordings and keeps the music. */
    public void setRecordAudios(List<? extends AudioMediaItem> records) {
        recordList = records != null ? records : Collections.emptyList();
    }

    public void updateRecordAudios(List<? extends AudioMediaItem> records) {
        setRecordAudios(records);
    }

    /** Plays one music track over the whole timeline. */
    public void setSingleAudio(AudioMediaItem item) {
        audioList = item != null ? Collections.singletonList(item) : Collections.emptyList();
    }

    /** Play length of the shortest clip in ms (0 without clips). */
    public int getMinItemDuration() {
        long min = 0L;
        for (MediaItem item : items) {
            long len = clipLength(item);
            if (min == 0L || len < min) {
                min = len;
            }
        }
        return (int) min;
    }

    /** Re-reads the music at the given position; without an audio engine only the position is kept. */
    public void refreshAudioAt(int positionMs) {
        position = clamp(positionMs);
    }

    public void refreshAudio(int positionMs) {
        refreshAudioAt(positionMs);
    }

    public List<? extends AudioMediaItem> getAudioList() {
        return audioList;
    }

    public List<? extends AudioMediaItem> getRecordList() {
        return recordList;
    }

    public List<? extends DoodleItem> getDoodles() {
        return doodles;
    }

    public Object getWidgets() {
        return widgets;
    }

    public List<MediaItem> getMediaItems() {
        return Collections.unmodifiableList(items);
    }

    @NonNull
    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public void setRatio(RatioType ratioType) {
        changeRatio(ratioType);
    }

    public void changeRatio(RatioType ratioType) {
        mediaConfig.setRatioType(ratioType);
        postInvalidate();
    }

    public void setResolutionType(ResolutionType resolutionType) {
        mediaConfig.setResolutionType(resolutionType);
    }

    /** A zoom of the clip over its background; mode is the background kind. */
    public void setBackgroundZoom(float zoomScale, int mode) {
        mediaConfig.getBgInfo().setZoomScale(zoomScale);
        mediaConfig.getBgInfo().setMode(mode);
        requestRender();
    }

    /** The filter strength of the current clip, 0-100. */
    public void updateFilterProgress(int progress, boolean allClips, boolean isFilter) {
        if (allClips) {
            for (MediaItem item : items) {
                item.setFilterProgress(progress);
            }
        } else if (curIndex >= 0 && curIndex < items.size()) {
            items.get(curIndex).setFilterProgress(progress);
        }
        requestRender();
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setMurging(boolean murging) {
        this.murging = murging;
        if (murging) {
            pause();
        }
    }

    public boolean isMurging() {
        return murging;
    }

    public boolean isThemeChanging() {
        return themeChanging;
    }

    public void setThemeChanging(boolean themeChanging) {
        this.themeChanging = themeChanging;
    }

    public boolean isPrepared() {
        return prepared;
    }

    // ---- callbacks --------------------------------------------------------------------------

    public void setMediaPreviewCallback(@Nullable MediaPreviewCallback callback) {
        this.callback = callback;
    }

    public void setMediaPreviewChangeCallback(@Nullable MediaPreviewChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    /** Pauses when the owner pauses and releases when it is destroyed. */
    public void bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                pause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                release();
            }
        });
    }

    // ---- timeline ---------------------------------------------------------------------------

    /** Sum of the clips' play lengths in ms; the config's duration when there are no clips. */
    public long getTotalTime() {
        long total = 0L;
        for (MediaItem item : items) {
            total += clipLength(item);
        }
        if (total == 0L) {
            total = Math.max(0, mediaConfig.getDuration());
        }
        return total;
    }

    public long getDuration() {
        return getTotalTime();
    }

    public int getCurPosition() {
        return (int) position;
    }

    public int getCurIndex() {
        return curIndex;
    }

    @Nullable
    public MediaItem getCurrentMediaItem() {
        return curIndex >= 0 && curIndex < items.size() ? items.get(curIndex) : null;
    }

    /** Start of the clip at index on the timeline, in ms. */
    public long getClipStart(int index) {
        long start = 0L;
        for (int i = 0; i < index && i < items.size(); i++) {
            start += clipLength(items.get(i));
        }
        return start;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (released || murging || items.isEmpty() && mediaConfig.getDuration() <= 0) {
            return;
        }
        if (position >= getTotalTime()) {
            position = 0L;
            updateIndex();
        }
        if (!playing) {
            playing = true;
            lastTick = SystemClock.uptimeMillis();
            mainHandler.removeCallbacks(ticker);
            mainHandler.postDelayed(ticker, TICK_MS);
            if (callback != null) {
                callback.start();
                callback.onPlayResume();
            }
        }
    }

    public void start() {
        play();
    }

    public void resume() {
        play();
    }

    public void startPlay() {
        play();
    }

    public void playOrPause() {
        togglePlay();
    }

    public void pause() {
        boolean was = playing;
        playing = false;
        mainHandler.removeCallbacks(ticker);
        if (was && callback != null) {
            callback.pause();
            callback.onPlayPause();
        }
        if (callback instanceof Callback) {
            ((Callback) callback).onPlaybackPosition();
        }
    }

    /** Pauses while an editor opens over the preview. */
    public void pauseForEdit() {
        pause();
    }

    /** Pauses while another screen is opened. */
    public void pauseForNavigation() {
        pause();
    }

    public void togglePlay() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    /** Stops playback and goes back to the start. */
    public void stop() {
        pause();
        position = 0L;
        updateIndex();
        requestRender();
        if (callback != null) {
            callback.stop();
        }
    }

    public void stopPlay() {
        stop();
    }

    public void reset() {
        pause();
        position = 0L;
        updateIndex();
        requestRender();
    }

    public void resetToStart() {
        reset();
        if (callback != null) {
            callback.progress(0);
        }
    }

    public void resetPlayback() {
        reset();
    }

    /** Places the playhead without telling the callback (after a stop). */
    public void resetPosition(int positionMs) {
        position = clamp(positionMs);
        updateIndex();
        requestRender();
    }

    /** The reverse screen's preview of a reversed clip; pictures are not decoded here, so it looks the same. */
    public void setReverseEdit(boolean reverseEdit) {
        this.reverseEdit = reverseEdit;
    }

    public void seekToAndPause(int positionMs) {
        pause();
        seekTo(positionMs);
    }

    public void seekTo(int positionMs) {
        position = clamp(positionMs);
        updateIndex();
        requestRender();
        if (callback != null) {
            callback.progress((int) position);
            callback.onSeekComplete((int) position);
        }
    }

    /** Moves the playhead while dragging; only the picture follows. */
    public void seekPreview(int positionMs) {
        position = clamp(positionMs);
        updateIndex();
        requestRender();
    }

    public void previewSeekTo(int positionMs) {
        seekPreview(positionMs);
    }

    public void previewFrame(int positionMs) {
        seekPreview(positionMs);
    }

    public void setPosition(int positionMs) {
        seekPreview(positionMs);
    }

    /** Puts the playhead at the start of the clip at index. */
    public void seekToItem(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        seekTo((int) getClipStart(index));
    }

    public void seekToClip(int index) {
        seekToItem(index);
    }

    /** Draws the current frame again; with reload the cached picture is decoded anew. */
    public void refreshFrame(boolean reload) {
        if (reload) {
            clearFrames();
        }
        postInvalidate();
    }

    public void refreshPreview() {
        postInvalidate();
    }

    /** Back to previewing after an export: murging off, the pictures decoded again at the preview's size. */
    public void resetPreview() {
        murging = false;
        clearFrames();
    }

    // ---- surface ----------------------------------------------------------------------------

    /** Runs r on the render thread. */
    public void queueEvent(Runnable r) {
        if (renderHandler == null) {
            renderThread = new HandlerThread("preview-render");
            renderThread.start();
            renderHandler = new Handler(renderThread.getLooper());
        }
        renderHandler.post(r);
    }

    /** Draws the effect (its drawer and optional overlay) over every frame from now on. */
    public void applyParticle(GlobalParticles particles, ParticleDrawerManager drawer, @Nullable PAGNoBgParticle overlay) {
        mediaConfig.setParticles(particles);
        requestRender();
    }

    /** Takes a picture of the preview at its laid-out size and hands it to listener. */
    public void addPreviewCallback(PreviewEventListener listener) {
        mainHandler.post(() -> {
            Bitmap shot = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            draw(new Canvas(shot));
            listener.onScreenshotTaken(shot);
        });
    }

    public void requestRender() {
        postInvalidate();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        clearFrames();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onSizeChanged(width, height);
            }
            if (callback instanceof Callback) {
                ((Callback) callback).mediaPreviewLayout();
            }
        });
        postInvalidate();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        postInvalidate();
    }

    /** Lays the preview out at width x height, offset by x and y. */
    public void resize(int width, int height, int x, int y) {
        mWidth = width;
        mHeight = height;
        setTranslationX(x);
        setTranslationY(y);
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        if (callback != null) {
            callback.onSizeChanged(w, h);
        }
        if (callback instanceof Callback) {
            ((Callback) callback).mediaPreviewLayout();
        }
    }

    // ---- release ----------------------------------------------------------------------------

    /** Stops playback and drops the decoded pictures; the view can be given data again. */
    public void release() {
        pause();
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        clearFrames();
        if (renderThread != null) {
            renderThread.quitSafely();
            renderThread = null;
            renderHandler = null;
        }
        if (callback instanceof PreviewCallback) {
            ((PreviewCallback) callback).onStopped();
        }
    }

    public void releasePlayer() {
        pause();
        clearFrames();
    }

    public void destroy() {
        release();
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        RenderSync sync = RenderSync.getInstance();
        sync.beginFrame();
        try {
            int w = getWidth();
            int h = getHeight();
            canvas.drawColor(Color.BLACK);
            if (w == 0 || h == 0) {
                return;
            }
            float ratio = mediaConfig.getRatioValue();
            if (ratio <= 0f) {
                ratio = 1f;
            }
            float scale = mediaConfig.getPreviewScale() > 0f ? mediaConfig.getPreviewScale() : 1f;
            float fw = w * scale;
            float fh = fw / ratio;
            if (fh > h * scale) {
                fh = h * scale;
                fw = fh * ratio;
            }
            RectF frame = new RectF((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
            paint.setColor(mediaConfig.getBgInfo().getColor());
            canvas.drawRect(frame, paint);
            MediaItem item = getCurrentMediaItem();
            Bitmap bitmap = item != null ? frameOf(item, (int) Math.max(fw, fh)) : null;
            if (bitmap != null && !bitmap.isRecycled()) {
                float zoom = mediaConfig.getBgInfo().getZoomScale() > 0f ? mediaConfig.getBgInfo().getZoomScale() : 1f;
                float s = Math.min(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight()) * zoom;
                float bw = bitmap.getWidth() * s;
                float bh = bitmap.getHeight() * s;
                RectF dst = new RectF(frame.centerX() - bw / 2f, frame.centerY() - bh / 2f,
                        frame.centerX() + bw / 2f, frame.centerY() + bh / 2f);
                canvas.save();
                canvas.clipRect(frame);
                paint.setColor(Color.WHITE);
                canvas.drawBitmap(bitmap, null, dst, paint);
                canvas.restore();
            }
        } finally {
            sync.endFrame();
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    private void setItems(List<? extends MediaItem> mediaItems) {
        items.clear();
        if (mediaItems != null) {
            for (MediaItem item : mediaItems) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
    }

    private long clamp(long positionMs) {
        return Math.max(0L, Math.min(positionMs, getTotalTime()));
    }

    private void updateIndex() {
        int index = 0;
        long start = 0L;
        for (int i = 0; i < items.size(); i++) {
            long len = clipLength(items.get(i));
            index = i;
            if (position < start + len) {
                break;
            }
            start += len;
        }
        if (index != curIndex) {
            curIndex = index;
            mediaConfig.setCurrentIndex(index);
            if (changeCallback != null) {
                int changed = index;
                mainHandler.post(() -> {
                    if (changeCallback != null) {
                        changeCallback.onIndexChanged(changed);
                    }
                });
            }
        }
    }

    /** Play length of one clip; a clip without a known length counts as DEFAULT_CLIP_MS. */
    public static long clipLength(MediaItem item) {
        long len = item.getFinalDuration();
        return len > 0L ? len : DEFAULT_CLIP_MS;
    }

    private void clearFrames() {
        synchronized (frameCache) {
            frameCache.clear();
        }
    }

    @Nullable
    private Bitmap frameOf(MediaItem item, int maxSide) {
        Bitmap own = item.getBitmap();
        if (own != null && !own.isRecycled()) {
            return own;
        }
        String path = item.getPath();
        if (path == null) {
            return null;
        }
        synchronized (frameCache) {
            if (frameCache.containsKey(path)) {
                return frameCache.get(path);
            }
        }
        Bitmap decoded = decodeFrame(item, path, Math.max(1, maxSide));
        synchronized (frameCache) {
            frameCache.put(path, decoded);
        }
        return decoded;
    }

    /** The picture of a clip: the photo decoded near maxSide, or a frame of the video. */
    @Nullable
    public static Bitmap decodeFrame(MediaItem item, String path, int maxSide) {
        if (item.isVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                return retriever.getFrameAtTime(0L);
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        // The file is read here and decoded from memory (BitmapFactory.decodeFile closes its
        // descriptor through a platform path the JVM may refuse).
        byte[] data;
        try {
            data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        int largest = Math.max(bounds.outWidth, bounds.outHeight);
        while (largest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
