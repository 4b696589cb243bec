package com.amazon.avod.media.contentcache.internal.admittance;

import com.amazon.avod.download.Downloadable;
import com.amazon.avod.media.contentcache.internal.CacheConfig;
import com.amazon.avod.media.contentcache.internal.CachedContentPersistence;
import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Admits a record while the cache holds fewer cached titles than the configured maximum; at the maximum the cache
 * is full, and a cached title must be evicted first.
 */
public class RecordCountingAdmittancePolicy implements AdmittancePolicy {
    private final CacheConfig mConfig;
    private final CachedContentPersistence mPersistence;

    public RecordCountingAdmittancePolicy(final CacheConfig config, final CachedContentPersistence persistence) {
        mConfig = Preconditions.checkNotNull(config, "config");
        mPersistence = Preconditions.checkNotNull(persistence, "persistence");
    }

    @Override
    public AdmittancePolicyResult canAdmit(final WritableCacheRecord record) {
        Preconditions.checkNotNull(record, "record");
        // Only COMPLETED records count toward the maximum, so records in any other state never
        // make the cache full.
        final int cachedRecords = mPersistence.getNumRecordsByState(Downloadable.DownloadableState.COMPLETED);
        final int maxRecords = mConfig.getMaxNumberOfCacheRecords();
        // The check is >= rather than ==, so a maximum of 0 denies every record. A count left
        // above a lowered maximum also keeps denying.
        if (cachedRecords >= maxRecords) {
            DLog.logf("Cannot admit; cache holds %s/%s records", cachedRecords, maxRecords);
            return AdmittancePolicyResult.DENIED_CACHE_FULL;
        }
        return AdmittancePolicyResult.ALLOWED;
    }
}
