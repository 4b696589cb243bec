package com.amazon.avod.media.contentcache.internal.admittance;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.internal.JitterCacheConfig;
import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Spreads background cache requests over time, so that many devices do not ask the servers at once: within each
 * sliding window only a configured number of deferrable requests are admitted; further ones are deferred (the cache
 * manager retries at a random later time), and so is every deferrable request before that time comes. Requests that
 * cannot be deferred, and all requests while jitter is turned off, are admitted.
 */
public class BackgroundCacheRequestAdmittancePolicy implements AdmittancePolicy {
    private final JitterCacheConfig mJitterCacheConfig;

    public BackgroundCacheRequestAdmittancePolicy(final JitterCacheConfig jitterCacheConfig) {
        mJitterCacheConfig = Preconditions.checkNotNull(jitterCacheConfig, "jitterCacheConfig");
    }

    @Override
    public AdmittancePolicyResult canAdmit(final WritableCacheRecord record) {
        Preconditions.checkNotNull(record, "record");
        // Admits at once when jitter is off or the record is not deferrable, without touching the
        // window counters.
        if (!mJitterCacheConfig.shouldAddJitterToBackgroundCacheRequests() || !record.isDeferrable()) {
            return AdmittancePolicyResult.ALLOWED;
        }
        // Locking the shared config keeps the check, the window reset and the count increment
        // atomic for every policy that uses this config.
        synchronized (mJitterCacheConfig) {
            final TimeSpan now = TimeSpan.now();
            final TimeSpan nextScheduledExecution = mJitterCacheConfig.getNextScheduledExecution();
            // Until the scheduled retry time comes, every deferrable request is deferred, even if
            // the window still has room.
            if (nextScheduledExecution != null && now.compareTo(nextScheduledExecution) < 0) {
                return AdmittancePolicyResult.DENIED_DEFERRED;
            }
            final TimeSpan windowStart = mJitterCacheConfig.getLastBackgroundCacheRequestPerformed();
            // A window opens with the first request after the last one has run out, and it lasts
            // the configured length. With a 60 s window, a request 61 s after the window started
            // opens a new one. A request at exactly 60 s still falls in the old window.
            if (windowStart == null || TimeSpan.difference(now, windowStart).compareTo(
                    mJitterCacheConfig.getSlidingWindowLength()) > 0) {
                // A new window starts with this request.
                mJitterCacheConfig.setLastBackgroundCacheRequestPerformed(now);
                mJitterCacheConfig.setBackgroundCacheRequestCount(0);
            }
            final int requestCount = mJitterCacheConfig.getBackgroundCacheRequestCount();
            // With a threshold of 3, the first three requests of a window are admitted and the
            // fourth is deferred. A threshold of 0 defers every request.
            if (requestCount >= mJitterCacheConfig.getSlidingWindowThreshold()) {
                DLog.logf("Deferring background cache request for %s: %s requests in this window",
                        record.getSpecification(), requestCount);
                return AdmittancePolicyResult.DENIED_DEFERRED;
            }
            // Only admitted requests are counted; deferred ones leave the count unchanged.
            mJitterCacheConfig.setBackgroundCacheRequestCount(requestCount + 1);
            return AdmittancePolicyResult.ALLOWED;
        }
    }
}
