/*
 * Wraps a delegate ThreadFactory so that every thread it creates is named from a base name plus a
 * per-factory counter, gets a priority only when one other than normal was requested, and is
 * recorded in a process-wide cache that getAllNamedThreads reads. The static newThreadFactory
 * methods strip double quotes and spaces from the name before building a factory, while the
 * package-private constructors take the name as given.
 */
package com.amazon.avod.threading.internal;

import com.google.common.base.Preconditions;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Weak keys let an entry drop out once its thread is garbage collected, and Guava compares
     * weak keys by identity. The value is never read; only the key set matters.
     */
    private static final Cache<Thread, String> NAMED_THREADS_CACHE = CacheBuilder.newBuilder().weakKeys().build();

    private final String mThreadName;
    /**
     * Starts at 0, so the first thread is named "name-0", then "name-1". getAndIncrement gives
     * distinct suffixes even when threads are created concurrently.
     */
    private final AtomicLong mThreadCount;
    private final ThreadFactory mThreadFactory;
    private final int mThreadPriority;

    NamedThreadFactory(final String threadName) {
        this(threadName, Executors.defaultThreadFactory(), Thread.NORM_PRIORITY);
    }

    NamedThreadFactory(final String threadName, final int threadPriority) {
        this(threadName, Executors.defaultThreadFactory(), threadPriority);
    }

    NamedThreadFactory(final String threadName, final ThreadFactory threadFactory, final int threadPriority) {
        mThreadName = Preconditions.checkNotNull(threadName, "threadName");
        mThreadCount = new AtomicLong(0);
        Preconditions.checkArgument(threadPriority > 0, "threadPriority <=0 (%s)", threadPriority);
        mThreadPriority = threadPriority;
        mThreadFactory = Preconditions.checkNotNull(threadFactory, "threadFactory");
    }

    /**
     * @return all instances of {@link Thread} which were created by a {@link NamedThreadFactory} and have not yet been garbage collected.
     */
    public static Set<Thread> getAllNamedThreads() {
        // Returns a live view of the cache keys, so it can change as threads are created or
        // collected.
        return NAMED_THREADS_CACHE.asMap().keySet();
    }

    public static ThreadFactory newThreadFactory(final String threadName) {
        final String safeThreadName = removeUnsafeThreadChars(threadName);
        return new NamedThreadFactory(safeThreadName);

    }

    public static ThreadFactory newThreadFactory(final String threadName, final int threadPriority) {
        final String safeThreadName = removeUnsafeThreadChars(threadName);
        return new NamedThreadFactory(safeThreadName, threadPriority);
    }

    @Deprecated
    private static String removeUnsafeThreadChars(final String str) {
        // For example, "My \"Pool\"" becomes "MyPool". A null name throws a NullPointerException
        // here.
        return str.replace("\"", "").replace(" ", "");
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread newThread = mThreadFactory.newThread(runnable);
        newThread.setName(String.format(Locale.US, "%s-%s", mThreadName, mThreadCount.getAndIncrement()));
        NAMED_THREADS_CACHE.put(newThread, "NotNeeded");

        // only override the priority when it differs from the default
        if (mThreadPriority != Thread.NORM_PRIORITY) {
            newThread.setPriority(mThreadPriority);
        }

        return newThread;
    }
}
