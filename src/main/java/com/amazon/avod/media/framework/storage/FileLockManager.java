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
        // Only 50 paths keep a lock; past that a least-used entry is evicted, and a later request
        // for it gets a new lock object.
        mLockCache = CacheBuilder.newBuilder().maximumSize(50).build(new CacheLoader<String, ReadWriteLock>() {

            @Override
            public ReadWriteLock load(final String key) {
                return new ReentrantReadWriteLock();
            }
        });
    }

    public Lock getReadLock(final String resourceId) {
        /* Force any evicted locks to be removed. If one is in use still, a new lock will
         * be issued. */
        mLockCache.cleanUp();

        final ReadWriteLock readWriteLock = mLockCache.getUnchecked(resourceId);
        return readWriteLock.readLock();
    }

    public Lock getWriteLock(final String resourceId) {
        /* Force any evicted locks to be removed. If one is in use still, a new lock will
         * be issued. */
        mLockCache.cleanUp();

        final ReadWriteLock readWriteLock = mLockCache.getUnchecked(resourceId);
        return readWriteLock.writeLock();
    }
}
