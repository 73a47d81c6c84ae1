/*
 * Wraps one ThreadPoolExecutor in a singleton, which get and getInstance both return, and execute
 * passes each task straight to that pool.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pool for short background tasks (database reads, file work). Up to four
 * threads; idle threads end after 30 s.
 */
public final class TaskExecutor implements Executor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService pool;

    private TaskExecutor() {
        AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are both 4 and the queue is unbounded, so a fifth concurrent task
        // waits in the queue instead of starting a thread.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    // Threads are numbered task-1, task-2 and so on, and the count keeps rising as
                    // timed-out threads are replaced.
                    Thread t = new Thread(r, "task-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        // Without this, core threads never time out, so the 30 s keep-alive would not apply to any
        // of the four.
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    public static TaskExecutor get() {
        return INSTANCE;
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
