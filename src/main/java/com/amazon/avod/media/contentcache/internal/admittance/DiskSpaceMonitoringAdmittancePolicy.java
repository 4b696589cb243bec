package com.amazon.avod.media.contentcache.internal.admittance;

import com.amazon.avod.media.contentcache.internal.CacheConfig;
import com.amazon.avod.media.contentcache.internal.CachedContentPersistence;
import com.amazon.avod.media.contentcache.internal.ClientCacheConfig;
import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * An admittance policy that looks at the current size of the cache and the remaining free space
 * to determine whether or not a record can be cached. This class will compare the usage and free
 * space to cache config values to determine if an addition to the cache is permittable.
 */
public class DiskSpaceMonitoringAdmittancePolicy implements AdmittancePolicy {

    private final CacheConfig mConfig;
    private final CachedContentPersistence mPersistence;
    private final FileSystem mFileSystem;
    private final ClientCacheConfig mClientCacheConfig;

    /**
     * Creates a new {@link DiskSpaceMonitoringAdmittancePolicy} using the given arguments.
     * @param config the cache config
     * @param persistence the content persistence method
     * @param fileSystem the file system
     * @param clientCacheConfig the client cache config holding the offline cache size limit in kb
     */
    public DiskSpaceMonitoringAdmittancePolicy(final CacheConfig config,
                                               final CachedContentPersistence persistence,
                                               final FileSystem fileSystem,
                                               final ClientCacheConfig clientCacheConfig) {
        mConfig = Preconditions.checkNotNull(config, "config");
        mPersistence = Preconditions.checkNotNull(persistence, "persistence");
        mFileSystem = Preconditions.checkNotNull(fileSystem, "fileSystem");
        mClientCacheConfig = Preconditions.checkNotNull(clientCacheConfig, "ClientCacheConfig");
    }

    /**
     * Determines if the given record can be admitted to the cache by examining the current
     * cache size and free space, and comparing these values against the cache config.
     * @param newRecord the cache record
     * @return whether the record can be admitted to the cache
     */
    @Override
    public AdmittancePolicyResult canAdmit(final WritableCacheRecord newRecord) {
        // The size limit is checked before free disk space, so a full cache reports
        // DENIED_CACHE_FULL even when the disk is also short.
        final long currentSizeInKb = mPersistence.getTotalCacheFilesizeKb();
        final long maxSizeInKb;
        // Any client limit of zero or below counts as unset and falls back to the CacheConfig
        // limit.
        if (mClientCacheConfig.getMaxCacheSizeInKb() > 0) {
            //offline size is set. Checking if we have reached max offline download limit.
            maxSizeInKb = mClientCacheConfig.getMaxCacheSizeInKb();
        } else {
            //offline size is not set. Falling back to default cache size limit
            maxSizeInKb = mConfig.getMaxCacheSizeInKb();
        }
        // Strictly greater: a cache sitting exactly at the limit is still admitted, and the new
        // record's own size is not added, so one admission can push usage past the limit.
        if (currentSizeInKb > maxSizeInKb) {
            DLog.logf("Cannot admit; cache is at %s/%s KB", currentSizeInKb, maxSizeInKb);
            return AdmittancePolicyResult.DENIED_CACHE_FULL;
        }

        final long currentFreeSpaceInBytes = mFileSystem.getRemainingDiskSpaceInBytes();
        final long minimalFreeSpaceInBytes = mConfig.getMinimalFreeSpaceInBytes();
        // Free space equal to the configured minimum is allowed; only a shortfall denies. Bytes
        // here, unlike the KB comparison above.
        if (minimalFreeSpaceInBytes > currentFreeSpaceInBytes) {
            DLog.logf("Cannot admit; disk free space is at %s/%s bytes", currentFreeSpaceInBytes, minimalFreeSpaceInBytes);
            return AdmittancePolicyResult.DENIED_DISK_FULL;
        }
        return AdmittancePolicyResult.ALLOWED;
    }
}
