/*
 * Declares the threading operations used by playback code: posting, delaying and cancelling work
 * on the main thread, running work on background executors, and checking whether the caller is on
 * the main thread.
 */
package com.amazon.music.media.playback.util.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public interface ThreadUtilsProvider {
    void cancelOnMainThread(Runnable runnable);

    ExecutorService createBackgroundExecutor(String name);

    ScheduledExecutorService getBackgroundExecutor();

    Executor getMainThreadExecutor();

    boolean isOnMainThread();

    void postInBackground(Runnable runnable);

    <T> ScheduledFuture<T> postInBackgroundDelayed(Callable<T> callable, long delayMillis);

    void postOnMainThread(Runnable runnable);

    void postOnMainThreadDelayed(Runnable runnable, long delayMillis);
}
