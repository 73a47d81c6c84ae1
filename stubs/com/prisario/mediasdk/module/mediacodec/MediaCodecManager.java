/*
 * STAND-IN for the MediaCodec session manager of the media SDK (hardware decoding/encoding is not
 * available here). It keeps the manager's lifecycle (init, prepare, stop, release), runs queued
 * background tasks one at a time on a worker thread - an audio extraction writes its output file
 * as a byte copy of its input, an ffmpeg task goes through the FfmpegCommandRunner stand-in - and
 * records export progress and the activities an export belongs to.
 */
package com.prisario.mediasdk.module.mediacodec;

import android.app.Activity;
import android.content.Context;

import com.prisario.mediasdk.module.ffmpeg.FfmpegCommandRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaCodecManager {

    private static final MediaCodecManager INSTANCE = new MediaCodecManager();

    private Context context;
    private ExecutorService worker;
    private volatile AtomicBoolean cancel = new AtomicBoolean(false);
    private volatile boolean paused;
    private volatile int progress;
    private final List<Class<?>> attached = new ArrayList<>();
    /** Task id -> true when its output was written, false when it failed. */
    private final Map<String, Boolean> results = Collections.synchronizedMap(new LinkedHashMap<>());

    private MediaCodecManager() {
    }

    public static MediaCodecManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Starts the worker that runs added tasks. */
    public synchronized void prepare() {
        if (worker == null || worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "media-codec");
                t.setDaemon(true);
                return t;
            });
        }
        cancel = new AtomicBoolean(false);
    }

    /** Queues task; the worker is prepared on demand. */
    public synchronized void addTask(BackroundTask task) {
        if (task == null) {
            return;
        }
        if (worker == null || worker.isShutdown()) {
            prepare();
        }
        final AtomicBoolean flag = cancel;
        worker.execute(() -> {
            if (flag.get()) {
                results.put(task.getId(), false);
                return;
            }
            results.put(task.getId(), run(task, flag));
        });
    }

    private static boolean run(BackroundTask task, AtomicBoolean flag) {
        String[] cmds = task.getCmds();
        if (task.getType() == FfmpegTaskType.EXTRACT_AUDIO) {
            if (cmds == null || cmds.length < 2) {
                return false;
            }
            return copy(new File(cmds[0]), new File(cmds[1]), flag);
        }
        return FfmpegCommandRunner.run(cmds, null, flag);
    }

    private static boolean copy(File in, File out, AtomicBoolean flag) {
        if (!in.isFile()) {
            return false;
        }
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = is.read(buffer)) > 0) {
                if (flag.get()) {
                    break;
                }
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            out.delete();
            return false;
        }
        if (flag.get()) {
            out.delete();
            return false;
        }
        return true;
    }

    /** Whether the task finished: null while it is queued or running. */
    public Boolean getResult(String taskId) {
        return results.get(taskId);
    }

    /** true cancels the running and queued tasks; false lets new tasks run again. */
    public synchronized void setCancel(boolean cancelled) {
        if (cancelled) {
            cancel.set(true);
        } else {
            cancel = new AtomicBoolean(false);
        }
    }

    public boolean isCancelled() {
        return cancel.get();
    }

    public void resume() {
        paused = false;
    }

    public void onResume() {
        resume();
    }

    /** The preview may run again after an export. */
    public void resumePreview() {
        resume();
    }

    /** An export wrote path: its progress is complete and it no longer belongs to any screen. */
    public void onExportComplete(String path) {
        progress = 100;
        synchronized (attached) {
            attached.clear();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops the queued work (the running task is cancelled). */
    public synchronized void stop() {
        paused = true;
        cancel.set(true);
    }

    /** Shuts the worker down. */
    public synchronized void release() {
        cancel.set(true);
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        synchronized (attached) {
            attached.clear();
        }
    }

    public void notifyProgress(int percent) {
        progress = percent;
    }

    public int getProgress() {
        return progress;
    }

    /** Remembers the screens an export in progress belongs to. */
    public void attachActivities(Class<?>... activities) {
        synchronized (attached) {
            attached.clear();
            if (activities != null) {
                attached.addAll(Arrays.asList(activities));
            }
        }
    }

    /** The voice recorder uses the codecs: it is the screen they belong to until unregister. */
    public static void register(Activity activity) {
        getInstance().attachActivities(activity.getClass());
    }

    public static void unregister() {
        getInstance().attachActivities();
    }

    public List<Class<?>> getAttachedActivities() {
        synchronized (attached) {
            return new ArrayList<>(attached);
        }
    }
}
