/*
 * One shared fixed pool of daemon threads, all named "thread-pool-manager", in which submitted
 * tasks may run in parallel and in any order.
 */
package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared pool of background threads for short jobs of the editing screens.
 */
public final class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * Sizing: 1 core gives 2 threads, 8 cores give 8; tasks beyond that wait in the pool's queue.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), r -> {
                Thread t = new Thread(r, "thread-pool-manager");
                t.setDaemon(true);
                return t;
            });

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
