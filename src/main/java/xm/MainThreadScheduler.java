/*
 * Posts, delays and cancels Runnables on the main thread through one Handler bound to the main
 * Looper. Because there is a single instance, all callers share that one handler's queue.
 */
package xm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Runs tasks on the main thread.
 */
public final class MainThreadScheduler {
    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadScheduler() {
    }

    @NonNull
    public static MainThreadScheduler getInstance() {
        return INSTANCE;
    }

    public void post(@NonNull Runnable task) {
        handler.post(task);
    }

    public void postDelayed(@NonNull Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Removes pending posts of task. */
    public void cancel(@NonNull Runnable task) {
        // Removal matches the same Runnable instance that was posted, so a caller must keep that
        // reference to cancel it.
        handler.removeCallbacks(task);
    }
}
