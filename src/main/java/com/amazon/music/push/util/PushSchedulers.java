/*
 * Lazily creates one shared RxJava scheduler backed by a single-thread executor, so work scheduled
 * on it runs one task at a time in submission order.
 */
package com.amazon.music.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class PushSchedulers {
    private static final String TAG = PushSchedulers.class.getSimpleName();

    private static ExecutorService executorService;
    private static Scheduler scheduler;

    private PushSchedulers() {
    }

    public static synchronized Scheduler getPushScheduler() {
        if (scheduler == null) {
            // One thread with an unbounded queue; the discard policy drops a task silently only
            // when the executor rejects it, such as after shutdown.
            executorService = new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadPoolExecutor.DiscardPolicy());
            scheduler = Schedulers.from(executorService);
        }
        return scheduler;
    }
}
