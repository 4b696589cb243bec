package com.amazon.avod.media.framework.storage;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileLockManager {
    private LoadingCache<String, ReadWriteLock> mLockCache;

    public FileLockManager() {
        // Every path keeps its lock for the life of this manager, so a lock still in use is
        // never replaced by a new lock object.
        mLockCache = CacheBuilder.newBuilder().build(new CacheLoader<String, ReadWriteLock>() {

            @Override
            public ReadWriteLock load(final String key) {
                return new ReentrantReadWriteLock();
            }
        });
    }

    public Lock getReadLock(final String resourceId) {
        /* Run any pending cache maintenance. Locks are not evicted, so the same lock is
         * always issued for a path. */
        mLockCache.cleanUp();

        final ReadWriteLock readWriteLock = mLockCache.getUnchecked(resourceId);
        return readWriteLock.readLock();
    }

    public Lock getWriteLock(final String resourceId) {
        /* Run any pending cache maintenance. Locks are not evicted, so the same lock is
         * always issued for a path. */
        mLockCache.cleanUp();

        final ReadWriteLock readWriteLock = mLockCache.getUnchecked(resourceId);
        return readWriteLock.writeLock();
    }
}
