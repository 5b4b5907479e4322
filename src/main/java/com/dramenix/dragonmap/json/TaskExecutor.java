/*
 * Runs background tasks on a lazily built, shared cached thread pool. It has no core threads, no
 * thread limit and a SynchronousQueue, so each task goes straight to an idle thread or a new one.
 * Idle threads end after 60 seconds.
 */
package com.dramenix.dragonmap.json;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static ExecutorService executor;

    public static void execute(Runnable task) {
        // Double-checked locking, so concurrent first calls build only one pool.
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0,
                            Integer.MAX_VALUE,
                            60L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new PriorityThreadFactory());
                }
            }
        }
        // The returned Future is discarded, so an exception thrown by the task is kept inside it
        // and never reported.
        executor.submit(task);
    }

    private static class PriorityThreadFactory implements ThreadFactory {

        PriorityThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable task) {
            Thread thread = new Thread(task);
            // New threads otherwise inherit the creating thread's priority, so this pins them to
            // normal priority.
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }

}
