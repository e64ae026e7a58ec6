package com.privatra.dny01.thread;

import com.privatra.dny01.thread.factory.IOThreadFactory;
import com.privatra.dny01.thread.task.GeekThread;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs GeekThread tasks on a pool per ThreadType. Waiting tasks are ordered by their priority
 * (see GeekThread.compareTo), so NORMAL tasks start before LOW ones.
 */
public class GeekThreadManager {
    /**
     * For example, 4 cores give 5 threads. Core and max are equal because a pool with an unbounded
     * queue never grows past core.
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile GeekThreadManager sInstance;

    private final Map<ThreadType, ThreadPoolExecutor> mExecutors = new EnumMap<>(ThreadType.class);

    private GeekThreadManager() {
    }

    public static GeekThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (GeekThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new GeekThreadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues the task on the pool of the given type. The task's run() is called on a pool thread;
     * the GeekThread itself is never started.
     */
    public void execute(GeekThread task, ThreadType type) {
        getExecutor(type).execute(task);
    }

    /**
     * synchronized so two callers cannot create two executors for the same type.
     */
    private synchronized ThreadPoolExecutor getExecutor(ThreadType type) {
        ThreadPoolExecutor executor = mExecutors.get(type);
        if (executor == null) {
            // PriorityBlockingQueue needs Comparable tasks. Only GeekThread may be queued; a plain
            // Runnable fails with ClassCastException.
            executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(), new IOThreadFactory());
            // Idle threads exit after 60 s, so an unused pool holds no threads.
            executor.allowCoreThreadTimeOut(true);
            mExecutors.put(type, executor);
        }
        return executor;
    }
}
