/*
 * Tasks passed to execute run one at a time, in submission order, on a single daemon thread named
 * "thread-executor".
 */
package thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single background thread for work that must run in order (resource preloading).
 */
public final class ThreadExecutor implements Executor {

    private static final ThreadExecutor INSTANCE = new ThreadExecutor();

    private final ExecutorService pool = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "thread-executor");
        // As a daemon, the worker does not keep the process alive, and queued tasks may never run
        // at exit.
        t.setDaemon(true);
        return t;
    });

    private ThreadExecutor() {
    }

    public static ThreadExecutor get() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
