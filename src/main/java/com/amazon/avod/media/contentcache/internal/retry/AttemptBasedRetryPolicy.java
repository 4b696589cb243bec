package com.amazon.avod.media.contentcache.internal.retry;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.media.contentcache.internal.CacheConfig;
import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;

public class AttemptBasedRetryPolicy implements RetryPolicy
{
    private final CacheConfig mConfig;

    public AttemptBasedRetryPolicy(final CacheConfig config)
    {
        mConfig = config;
    }

    /**
     * Compares the number of tries versus the maximum number of tries to determine if the entry in the cache can be safely retried.
     * @param cacheRecord The record to be retried.
     * @return whether the operation can be retried.
     */
    @Override
    public boolean canRetry(final WritableCacheRecord cacheRecord)
    {
        // The cap depends on session type: live cache records use the live limit, all others the
        // general one. Attempts are compared strictly, so a limit of 3 allows retries after
        // attempts 0, 1 and 2 only; a limit of 0 never allows one.
        if (cacheRecord.getNumberOfAttempts() < (cacheRecord.getSessionType() == ContentSessionType.LIVE_CACHE ?
                mConfig.getLiveMaxNumberOfTries() : mConfig.getMaxNumberOfTries()))
        {
            return true;
        }
        return false;
    }
}
