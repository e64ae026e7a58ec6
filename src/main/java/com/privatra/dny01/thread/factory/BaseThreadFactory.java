package com.privatra.dny01.thread.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads mThreadNamePrefix + "-" + a running number; subclasses set the prefix.
 */
public abstract class BaseThreadFactory implements ThreadFactory {
    /**
     * Each factory instance has its own counter starting at 1, giving names such as GeekThread-1,
     * GeekThread-2.
     */
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    protected String mThreadNamePrefix = "GeekThread";

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mThreadNamePrefix + "-" + mThreadNumber.getAndIncrement());
        // Set explicitly, since a new Thread would otherwise inherit the daemon flag and priority
        // of the thread that creates it.
        thread.setDaemon(false);
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
