package com.amazon.avod.media.contentcache.internal.admittance;

import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * Decorator that represents the AND-ed combination of a group of wrapped delegate admittance policies.
 */
public class BooleanAndAdmittancePolicy implements AdmittancePolicy {
    private final ImmutableList<AdmittancePolicy> mDelegates;

    /**
     * Creates a new {@link BooleanAndAdmittancePolicy} with a given list of delegate admittance policy.
     * @param delegates delegate admittance policy
     */
    public BooleanAndAdmittancePolicy(final ImmutableList<AdmittancePolicy> delegates) {
        // An empty list is rejected because the loop below would then admit every record; note
        // checkState throws IllegalStateException, and a null list fails on isEmpty with a
        // NullPointerException.
        Preconditions.checkState(!delegates.isEmpty(), "delegate list shouldn't be empty!");
        mDelegates = delegates;
    }

    /**
     * Determines if the given record can be admitted to the cache.
     * Only if all admittance policies permit the admission of the item to the cache will we admit it.
     * @param record the cache record
     * @return whether the cache record can be admitted
     */
    @Override
    public AdmittancePolicyResult canAdmit(final WritableCacheRecord record) {
        Preconditions.checkNotNull(record, "record");
        // Delegates are asked in list order and the first non-ALLOWED result is returned
        // unchanged, so later policies are never consulted; put cheap or most-likely-to-deny
        // policies first.
        for (AdmittancePolicy policy : mDelegates) {
            final AdmittancePolicyResult result = policy.canAdmit(record);
            if (result != AdmittancePolicyResult.ALLOWED) {
                DLog.logf("BooleanAndAdmittancePolicy - Cache denied for %s: %s",
                        record.getSpecification(), result.toString());
                return result;
            }
        }
        return AdmittancePolicyResult.ALLOWED;
    }
}
