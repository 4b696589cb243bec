/*
 * Groups three pivot enums for cache metrics: cache operations, cache status measures and eviction
 * reasons.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;

public class WhisperCacheMetrics {

    public enum CacheOperation implements MetricParameter {
        CONTENT_CACHE,
        PREINIT,
        DELETE;

        @Override
        public String toReportableString() {
            // Reports the constant name, so renaming a constant changes the reported pivot.
            return name();
        }
    }

    /**
     * List of CacheStatus pivot for PMET reporting
     */
    public enum CacheStatus implements MetricParameter {
        SIZE_ON_DISK,
        RECORD_COUNT;

        @Override
        public String toReportableString() {
            return name();
        }
    }

    public enum CacheEviction implements MetricParameter {
        TTL_EXPIRE("CacheEvictionTTLExpire"),
        CONTENT_REPUBLISHED("CacheEvictionContentRepublished"),
        LIVE_ORIGIN_FAILOVER("CacheEvictionLiveOriginFailover"),
        LICENSE_ERROR("CacheEvictionLicenseError"),
        CLEAR_CACHE("CacheEvictionClearCache"),
        CACHE_FULL("CacheEvictionCacheOrDiskFull");

        /**
         * Kept apart from the PMET pivot text. For TTL_EXPIRE, toReportableString gives
         * "TTL_EXPIRE" while getQosString gives "CacheEvictionTTLExpire", so the two outputs use
         * different labels for the same reason.
         */
        private final String mQosString;

        /**
         * @param qosString The parameter to report to QOS for this pivot value.
         */
        CacheEviction(final String qosString) {
            // A null string here would fail when the enum class initializes.
            mQosString = Preconditions.checkNotNull(qosString, "qosString");
        }

        public String getQosString() {
            return mQosString;
        }

        @Override
        public String toReportableString() {
            return name();
        }
    }

}
