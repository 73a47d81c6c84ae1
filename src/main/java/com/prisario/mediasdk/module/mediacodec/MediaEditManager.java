package com.prisario.mediasdk.module.mediacodec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.ffmpeg.FfmpegCommandRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the crop export of the crop screen on a background thread. The task callback's progress
 * comes from that thread; onComplete and onFail too. A cancelled task ends in onFail.
 */
public final class MediaEditManager {

    public interface TaskCallback {
        /** Percent done. */
        void progress(int progress);

        void onComplete(String path);

        void onFail();
    }

    /** Told when a task starts and when it has ended. */
    public interface TaskListener {
        void onTaskStart();

        void onTaskEnd(boolean success);
    }

    public static final MediaEditManager INSTANCE = new MediaEditManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private TaskListener taskListener;
    private TaskCallback taskCallback;
    private AtomicBoolean currentCancel;

    private final DefaultLifecycleObserver destroyObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            owner.getLifecycle().removeObserver(this);
            cancelTask();
            taskCallback = null;
            taskListener = null;
        }
    };

    private MediaEditManager() {
    }

    public static MediaEditManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Destroying the screen behind lifecycle cancels the running task and drops its callbacks. */
    public void bindLifecycle(Lifecycle lifecycle, Context context) {
        init(context);
        lifecycle.addObserver(destroyObserver);
    }

    public void setTaskListener(@Nullable TaskListener listener) {
        this.taskListener = listener;
    }

    /** Replaces the callback of the running task; null stops its reports. */
    public void setTaskCallback(@Nullable TaskCallback callback) {
        this.taskCallback = callback;
    }

    public void cancelTask() {
        AtomicBoolean cancel = currentCancel;
        if (cancel != null) cancel.set(true);
    }

    /** Runs task; duration is the length of the output in milliseconds. */
    public void execute(BackroundTask task, int duration, TaskCallback callback) {
        cancelTask();
        AtomicBoolean cancel = new AtomicBoolean(false);
        currentCancel = cancel;
        taskCallback = callback;
        TaskListener listener = taskListener;
        if (listener != null) listener.onTaskStart();
        executor.execute(() -> {
            String[] cmds = task != null ? task.getCmds() : null;
            boolean ok = cmds != null && task.getType() == FfmpegTaskType.COMMON_TASK
                    && FfmpegCommandRunner.run(cmds, percent -> {
                        TaskCallback cb = taskCallback;
                        if (cb != null && !cancel.get()) cb.progress(percent);
                    }, cancel);
            boolean current = currentCancel == cancel;
            if (current) currentCancel = null;
            TaskCallback cb = current ? taskCallback : null;
            if (cb != null) {
                if (ok) {
                    cb.onComplete(cmds[cmds.length - 1]);
                } else {
                    cb.onFail();
                }
            }
            mainHandler.post(() -> {
                TaskListener end = taskListener;
                if (end != null && current) end.onTaskEnd(ok);
            });
        });
    }
}
