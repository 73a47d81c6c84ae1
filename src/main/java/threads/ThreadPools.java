package threads;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background thread pool: an Executor whose tasks run on worker threads. getDefault() is
 * the shared pool used for short background jobs (database and file work).
 */
public final class ThreadPools implements Executor {
    private static volatile ThreadPools defaultPools;

    private final ExecutorService executor;

    private ThreadPools(String name) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        executor = Executors.newCachedThreadPool(factory);
    }

    public static ThreadPools getDefault() {
        if (defaultPools == null) {
            synchronized (ThreadPools.class) {
                if (defaultPools == null) {
                    defaultPools = new ThreadPools("app-pool");
                }
            }
        }
        return defaultPools;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        executor.execute(command);
    }
}
