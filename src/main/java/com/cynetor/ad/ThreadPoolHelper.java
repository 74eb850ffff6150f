/*
 * Holds a shared thread pool and helpers that run a Callback on the main thread or on a new plain
 * thread. The pool keeps 5 core threads and queues up to 10 tasks. It adds threads, up to 100,
 * only once the queue is full; beyond that, execute throws RejectedExecutionException. Thread
 * names carry an increasing counter.
 */
package com.cynetor.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolHelper {

    private static int CORE_POOL_SIZE = 5;
    private static int MAX_POOL_SIZE = 100;
    /**
     * The executor reads this in seconds, so idle extra threads live about 2.8 hours.
     */
    private static int KEEP_ALIVE_TIME = 10000;

    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Static initializers run in order, so workQueue and threadFactory exist before this executor
     * is built.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            workQueue,
            threadFactory);

    private ThreadPoolHelper() {
    }

    /**
     * Builds a main-looper Handler on each call. The callback runs later on the UI thread, and any
     * exception it throws is caught and dropped.
     */
    public static void postToMainThread(final Callback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    private static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Starts an unpooled thread on each call, outside executor; exceptions are dropped the same
     * way.
     */
    private static void runInThread(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }).start();
    }

    /**
     * Single-method callback run by both helpers; a null callback is skipped.
     */
    public interface Callback {
        void onComplete();
    }
}
