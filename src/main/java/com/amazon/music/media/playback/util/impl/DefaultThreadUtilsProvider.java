/*
 * Supplies the app's threading helpers on Android. Main-thread work is posted through one Handler
 * bound to the main Looper, and background work goes either to one shared scheduled pool of 16
 * core threads or to single-thread executors made on each call. Both the Handler and the shared
 * pool are created lazily by double-checked locking on the same lock object, so the first call
 * creates each and later calls reuse it. Every background thread lowers itself to Android
 * background priority before running its task, and both executor kinds log any throwable passed to
 * afterExecute.
 */
package com.amazon.music.media.playback.util.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.amazon.music.media.playback.util.RunnableCaller;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultThreadUtilsProvider implements ThreadUtilsProvider {
    private static final Logger logger = LoggerFactory.getLogger("ThreadUtils");
    /**
     * Idle time in milliseconds, one minute, after which the single thread of an executor from
     * createBackgroundExecutor ends, since that executor has a core size of 0.
     */
    private static final long THREAD_KEEP_ALIVE_TIME = TimeUnit.MINUTES.toMillis(1);
    /**
     * Shared pool, null until the first getBackgroundExecutor call creates it.
     */
    private ScheduledThreadPoolExecutor backgroundExecutor;
    private Handler mainHandler;
    private final Object lock = new Object();
    /**
     * Numbers the shared pool's threads from 1, giving names ThreadUtils-1, ThreadUtils-2 and so
     * on; it is atomic because threads may be created concurrently.
     */
    private final AtomicInteger threadIndexCounter = new AtomicInteger(1);

    /**
     * The outer null check skips locking once the Handler exists, and the inner check stops two
     * racing callers from each creating one.
     */
    private Handler getMainHandler() {
        if (this.mainHandler == null) {
            synchronized (this.lock) {
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return this.mainHandler;
    }

    @Override
    public void cancelOnMainThread(Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance; a post that already ran or
        // is running is not affected.
        getMainHandler().removeCallbacks(runnable);
    }

    @Override
    public ExecutorService createBackgroundExecutor(final String name) {
        // A core size of 0 with a maximum of 1 and an unbounded queue means tasks wait and run one
        // at a time, in submission order, on at most one thread named after the argument. Each
        // call returns a new executor owned by the caller.
        return new ThreadPoolExecutor(0, 1, THREAD_KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(name) {
                    @Override
                    public void run() {
                        // Priority is set inside run so that it applies to the new thread itself,
                        // not to the thread calling newThread.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        runnable.run();
                    }
                };
            }
        }) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                if (t != null) {
                    logger.error("Error in background thread", t);
                }
            }
        };
    }

    @Override
    public ScheduledExecutorService getBackgroundExecutor() {
        if (this.backgroundExecutor == null) {
            synchronized (this.lock) {
                if (this.backgroundExecutor == null) {
                    // A ScheduledThreadPoolExecutor does not grow past its core size, so at most
                    // 16 tasks run at once and the rest wait in its queue.
                    this.backgroundExecutor = new ScheduledThreadPoolExecutor(16, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            final Runnable runnable = r;
                            return new Thread("ThreadUtils-" + DefaultThreadUtilsProvider.this.threadIndexCounter.getAndIncrement()) {
                                @Override
                                public void run() {
                                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                    runnable.run();
                                }
                            };
                        }
                    }) {
                        @Override
                        protected void afterExecute(Runnable r, Throwable t) {
                            if (t != null) {
                                logger.error("Error in background thread", t);
                            }
                        }
                    };
                    // setRemoveOnCancelPolicy exists only from API 21. With it set, a cancelled
                    // delayed task leaves the queue at once instead of staying there until its
                    // delay ends.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        this.backgroundExecutor.setRemoveOnCancelPolicy(true);
                    }
                }
            }
        }
        return this.backgroundExecutor;
    }

    /**
     * Adapts the main Handler to the Executor interface; the Handler is still created lazily, on
     * the first execute.
     */
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getMainHandler().post(command);
        }
    };

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public boolean isOnMainThread() {
        // True only when called on the thread that owns the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public void postInBackground(Runnable runnable) {
        // A zero delay queues the task to run as soon as a pool thread is free. The Runnable is
        // wrapped in RunnableCaller, and no future is returned to the caller.
        getBackgroundExecutor().schedule(new RunnableCaller(runnable), 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public <T> ScheduledFuture<T> postInBackgroundDelayed(Callable<T> callable, long delayMillis) {
        // Returns the future so the caller can cancel the task or read its result; on API 21 and
        // later, cancelling also removes the task from the queue.
        return getBackgroundExecutor().schedule(callable, delayMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void postOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    @Override
    public void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        // The delay counts from now, and the runnable can be withdrawn before it runs through
        // cancelOnMainThread.
        getMainHandler().postDelayed(runnable, delayMillis);
    }
}
