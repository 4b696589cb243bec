package com.amazon.digitalmusicplayback.internal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the engine's threads as Java threads, so they are known to the VM (names, stack traces,
 * uncaught exception handling) and log through the shared {@link LoggingFacade}.
 */
public class ThreadFactoryImpl {
    /**
     * Static, so unnamed threads get distinct tags across all factories: dmThread-1, dmThread-2,
     * and so on. A given name is used as is, even if another thread has it.
     */
    private static final AtomicInteger sThreadCount = new AtomicInteger();

    private final LoggingFacade.Logger mLogger;

    public ThreadFactoryImpl(LoggingFacade logging) {
        mLogger = logging.currentSourceFileLog();
    }

    /**
     * Starts a thread that runs the given work once, tagged for logging with the given name.
     * @param name the thread's name and logging tag
     * @param runnable the work to run
     * @param priority a java.lang.Thread priority; values outside its range are clamped
     * @return the started thread
     */
    public Thread startThread(final String name, final ThreadRunnable runnable, int priority) {
        final String tag = (name == null || name.isEmpty()) ? "dmThread-" + sThreadCount.incrementAndGet() : name;
        final Thread thread = new Thread(() -> {
            // Set on the new thread itself, since the tag is thread-local and setting it here
            // would tag the caller.
            ThreadRunnable.setCurrentThreadLoggingTag(tag);
            mLogger.debug("thread %s started", tag);
            try {
                runnable.run();
            } catch (RuntimeException e) {
                mLogger.error("thread %s ended with %s", tag, e);
                // Rethrown so the thread's uncaught exception handler still sees it; "finished" is
                // then not logged.
                throw e;
            }
            mLogger.debug("thread %s finished", tag);
        }, tag);
        // setPriority throws outside MIN_PRIORITY..MAX_PRIORITY, so 15 becomes 10 and 0 becomes 1.
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        thread.start();
        return thread;
    }
}
