package com.amazon.avod.media.contentcache.internal.retry;

import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;

/**
 * Decides whether a content cache record whose download failed may be queued for another try.
 */
public interface RetryPolicy {
    /** @return true when {@code cacheRecord} may be tried again. */
    boolean canRetry(WritableCacheRecord cacheRecord);
}
