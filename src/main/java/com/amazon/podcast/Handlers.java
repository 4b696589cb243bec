package com.amazon.podcast;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton holding a main-thread handler, one background handler thread started when the enum is
 * first used, and a cached thread pool.
 */
public enum Handlers {
    INSTANCE;

    private final Handler foreground = new Handler(Looper.getMainLooper());

    private final Handler background;
    private final ExecutorService executorService;

    Handlers() {
        final HandlerThread thread = new HandlerThread("background");
        thread.start();
        background = new Handler(thread.getLooper());
        executorService = Executors.newCachedThreadPool();
    }

    @Deprecated
    public Handler getBackground() {
        // Work posted here runs one task at a time, in order, on that single thread.
        return background;
    }

    public Handler getForeground() {
        return foreground;
    }

    public void runInBackground(final Runnable runnable) {
        // Unlike getBackground, submitted tasks may run concurrently on pool threads created as
        // needed.
        executorService.submit(runnable);
    }
}
