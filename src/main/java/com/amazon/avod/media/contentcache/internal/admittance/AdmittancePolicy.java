package com.amazon.avod.media.contentcache.internal.admittance;

import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;

/**
 * Decides whether a queued record may be downloaded into the content cache now.
 */
public interface AdmittancePolicy {
    /**
     * @param record the record next in the queue.
     * @return {@link AdmittancePolicyResult#ALLOWED}, or why the record cannot be cached now.
     */
    AdmittancePolicyResult canAdmit(WritableCacheRecord record);
}
