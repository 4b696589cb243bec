/*
 * Checks only records of the LIVE_CACHE session type, looking up the record's title in the shared
 * LiveCache, and lets every other session type through as ALLOWED, so it can sit among the
 * delegates of an AND-ed policy without affecting ordinary caching.
 */
package com.amazon.avod.media.contentcache.internal.admittance;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.media.contentcache.internal.LiveCache;
import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Denies live cache records whose title is already cached or being prepared in the {@link LiveCache}.
 */
public class LiveCacheAdmittancePolicy implements AdmittancePolicy {
    private final LiveCache mLiveCache;

    /**
     * Creates a new {@link LiveCacheAdmittancePolicy}.
     */
    public LiveCacheAdmittancePolicy(final LiveCache liveCache) {
        mLiveCache = Preconditions.checkNotNull(liveCache, "liveCache");
    }

    @Override
    public AdmittancePolicyResult canAdmit(final WritableCacheRecord newRecord) {
        // Other session types return before the live cache is consulted, so this policy never
        // denies them.
        if (newRecord.getSessionType() != ContentSessionType.LIVE_CACHE) {
            return AdmittancePolicyResult.ALLOWED;
        }
        final String titleId = newRecord.getSpecification().getTitleId();
        final boolean isTitlePreparedOrCached = mLiveCache.isTitleCachedOrPrepared(titleId);
        // A title already known to the live cache is reported as DENIED_CACHING_NOT_PERMITTED, the
        // same result the foreground-application policy uses, not as a full cache or disk.
        if (isTitlePreparedOrCached) {
            DLog.logf("LiveCache: Denied admittance as titleId: %s is already cached or prepared", titleId);
            return AdmittancePolicyResult.DENIED_CACHING_NOT_PERMITTED;
        } else {
            DLog.logf("LiveCache: Admitted titleId: %s", titleId);
            return AdmittancePolicyResult.ALLOWED;
        }
    }
}
