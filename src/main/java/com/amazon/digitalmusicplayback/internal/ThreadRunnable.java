package com.amazon.digitalmusicplayback.internal;

/**
 * A unit of work the engine runs on a thread of its own (see {@link ThreadFactoryImpl}). Each
 * such thread carries a logging tag, which log lines written on it start with.
 */
public abstract class ThreadRunnable {
    /**
     * Each thread sees only its own value; threads not started by ThreadFactoryImpl have none and
     * fall back to their name.
     */
    private static final ThreadLocal<String> sLoggingTag = new ThreadLocal<>();

    /** Runs the work; returns when the thread is done. */
    public abstract void run();

    /**
     * The logging tag of the calling thread: the one it was started with, or else the thread's
     * name.
     */
    public static String currentThreadLoggingTag() {
        final String tag = sLoggingTag.get();
        return tag != null ? tag : Thread.currentThread().getName();
    }

    /**
     * Package-private, so only this package tags threads.
     */
    static void setCurrentThreadLoggingTag(String tag) {
        sLoggingTag.set(tag);
    }
}
