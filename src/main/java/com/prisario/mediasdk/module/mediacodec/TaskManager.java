package com.prisario.mediasdk.module.mediacodec;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.ffmpeg.FfmpegCommandRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the ffmpeg commands of the clip trim screen one task at a time on a background thread.
 * Callbacks arrive on the main thread. When the screen that registered is destroyed, the running
 * task is cancelled and its callbacks are dropped.
 */
public final class TaskManager {

    /** Result and progress of one started task. progress is in percent. */
    public interface Callback {
        void finish();

        void progress(int cur);

        default void onError() {
            onFailed();
        }

        /** The output file of the task, just before {@link #finish()}. */
        default void onResult(String result) {
            onOutput(result);
        }

        /** The same event as {@link #onError()}, for callers that name it onFailed. */
        default void onFailed() {
        }

        /** The same event as {@link #onResult(String)}, for callers that name it onOutput. */
        default void onOutput(String result) {
        }
    }

    /** A callback told the id of its task when it is done, and to drop its dialog when it fails. */
    public interface TaskCallback extends Callback {
        void onTaskDone(String id);

        void onDismissLoading();

        @Override
        default void onError() {
            onDismissLoading();
        }
    }

    /** Told when any task starts and ends. */
    public interface TaskListener {
        void onTaskStart();

        void onTaskEnd(boolean success);
    }

    private static final TaskManager INSTANCE = new TaskManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Application application;
    private TaskListener listener;
    private AtomicBoolean currentCancel;

    private final DefaultLifecycleObserver destroyObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            owner.getLifecycle().removeObserver(this);
            cancel();
            listener = null;
        }
    };

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Ties the manager to a screen's lifecycle; its destruction cancels the running task. */
    public void init(Lifecycle lifecycle, Application application) {
        this.application = application;
        lifecycle.addObserver(destroyObserver);
    }

    /** Ties the running work to owner as well, for screens that start tasks without init. */
    public void register(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(destroyObserver);
    }

    public void setListener(@Nullable TaskListener listener) {
        this.listener = listener;
    }

    /** {@link #init} for callers that pass any context of the app. */
    public void bindLifecycle(Lifecycle lifecycle, Context context) {
        init(lifecycle, (Application) context.getApplicationContext());
    }

    /** {@link #setListener} under the music screen's name. */
    public void setCallback(@Nullable TaskListener listener) {
        setListener(listener);
    }

    /** {@link #setListener} under the reverse screen's name. */
    public void setPlayCallback(@Nullable TaskListener listener) {
        setListener(listener);
    }

    /** The app's context, for callers that hand it in before a task. */
    public void setContext(Context context) {
        application = (Application) context.getApplicationContext();
    }

    /** {@link #register} under the music screen's name. */
    public void bindActivity(LifecycleOwner owner) {
        register(owner);
    }

    /** {@link #startTask} under the music screen's name. */
    public void execute(BackroundTask task, int duration, Callback callback) {
        startTask(task, duration, callback);
    }

    /** Runs task; callback is told its id when the output is written. */
    public void execute(BackroundTask task, int duration, TaskCallback callback) {
        startTask(task, duration, new Callback() {
            @Override
            public void finish() {
                callback.onTaskDone(task.getId());
                callback.finish();
            }

            @Override
            public void progress(int cur) {
                callback.progress(cur);
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onResult(String result) {
                callback.onResult(result);
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    /** Stops the running task; its callback gets nothing more. */
    public void cancel() {
        AtomicBoolean cancel = currentCancel;
        if (cancel != null) {
            cancel.set(true);
            currentCancel = null;
            TaskListener endListener = listener;
            if (endListener != null) endListener.onTaskEnd(false);
        }
    }

    /** Stops the running task before other work (an export) needs the codecs. */
    public void stop() {
        cancel();
    }

    /** Waits up to seconds for the queued and running tasks to end; true when they have. */
    public boolean waitFor(long seconds) {
        try {
            executor.submit(() -> {
            }).get(seconds, TimeUnit.SECONDS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Forgets the stopped task. */
    public void clear() {
        currentCancel = null;
    }

    /** Runs one task. duration is the length of the output in milliseconds. */
    public void startTask(BackroundTask task, int duration, Callback callback) {
        List<String[]> commands = new ArrayList<>();
        if (task != null && task.getType() == FfmpegTaskType.COMMON_TASK && task.getCmds() != null) {
            commands.add(task.getCmds());
        }
        run(commands, callback);
    }

    /** Runs the commands in order as one task; progress covers all of them. */
    public void startTasks(List<String[]> commands, int duration, Callback callback) {
        run(commands != null ? new ArrayList<>(commands) : new ArrayList<>(), callback);
    }

    private void run(List<String[]> commands, Callback callback) {
        cancel();
        AtomicBoolean cancel = new AtomicBoolean(false);
        currentCancel = cancel;
        TaskListener startListener = listener;
        if (startListener != null) startListener.onTaskStart();
        executor.execute(() -> {
            boolean ok = !commands.isEmpty();
            int count = commands.size();
            for (int i = 0; i < count && ok; i++) {
                final int index = i;
                ok = FfmpegCommandRunner.run(commands.get(i), percent -> {
                    int total = (index * 100 + percent) / count;
                    post(cancel, () -> callback.progress(total));
                }, cancel);
            }
            final boolean success = ok;
            String[] last = count > 0 ? commands.get(count - 1) : null;
            final String output = last != null && last.length > 0 ? last[last.length - 1] : null;
            post(cancel, () -> {
                if (currentCancel == cancel) currentCancel = null;
                TaskListener endListener = listener;
                if (endListener != null) endListener.onTaskEnd(success);
                if (success) {
                    callback.onResult(output);
                    callback.finish();
                } else {
                    callback.onError();
                }
            });
        });
    }

    private void post(AtomicBoolean cancel, Runnable runnable) {
        mainHandler.post(() -> {
            if (!cancel.get()) runnable.run();
        });
    }
}
