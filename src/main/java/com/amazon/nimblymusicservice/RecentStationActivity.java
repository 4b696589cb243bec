/*
 * Extends RecentActivityData with a map from string keys to SubscriptionTierDetail, and includes
 * that map in equals, hashCode and compareTo before deferring to the superclass versions. The
 * setter stores the caller's map reference and the getter returns that same reference, so changing
 * the map afterwards changes equality and hash results.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.Map;

public class RecentStationActivity extends RecentActivityData {

    /**
     * Arrays.hashCode over a one-element array, so it equals 31 plus the class name's String hash;
     * it is mixed into hashCode below.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.RecentStationActivity");

    private Map<String, SubscriptionTierDetail> subscriptionTierToDetails;

    /** {@inheritDoc} */
    @Override
    @Deprecated
    public int compareTo(@Deprecated RecentActivityData other) {
        // This instance orders before null and after any RecentActivityData that is not a
        // RecentStationActivity.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof RecentStationActivity)) {
            return 1;
        }
        RecentStationActivity that = ((RecentStationActivity) other);
        Map<String, SubscriptionTierDetail> otherSubscriptionTierToDetails;
        otherSubscriptionTierToDetails = that.getSubscriptionTierToDetails();
        {
            Map<String, SubscriptionTierDetail> thisSubscriptionTierToDetails;
            thisSubscriptionTierToDetails = this.getSubscriptionTierToDetails();
            // If both sides hold the same reference, including both null, the map check is skipped
            // and the result comes from super.compareTo.
            if (thisSubscriptionTierToDetails != otherSubscriptionTierToDetails) {
                if (thisSubscriptionTierToDetails == null) {
                    return -1;
                }
                if (otherSubscriptionTierToDetails == null) {
                    return 1;
                }
                // Comparable maps are compared directly. Otherwise, unequal maps are ordered by
                // hashCode, so hashes 5 and 9 give -1. Equal maps, and unequal maps with equal
                // hashes, fall through to the superclass ordering.
                if (thisSubscriptionTierToDetails instanceof Comparable) { // Can do proper comparison
                    int c;
                    c = ((Comparable) thisSubscriptionTierToDetails).compareTo(otherSubscriptionTierToDetails);
                    if (c != 0) {
                        return c;
                    }
                } else if (!thisSubscriptionTierToDetails.equals(otherSubscriptionTierToDetails)) {
                    // No way to do proper comparison: fall back to ordering by hash code
                    int thisHC = thisSubscriptionTierToDetails.hashCode();
                    int otherHC = otherSubscriptionTierToDetails.hashCode();
                    if (thisHC < otherHC) {
                        return -1;
                    }
                    if (thisHC > otherHC) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object other) {
        RecentStationActivity that;
        // instanceof is false for null, so equals(null) returns false without reading any field.
        if (other instanceof RecentStationActivity) {
            that = ((RecentStationActivity) other);
        } else {
            return false;
        }
        if (super.equals(that)
                && internalEqualityCheck(this.getSubscriptionTierToDetails(), that.getSubscriptionTierToDetails())) {
            return true;
        }
        return false;
    }

    public Map<String, SubscriptionTierDetail> getSubscriptionTierToDetails() {
        return subscriptionTierToDetails;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1, giving ((31 + superHash) * 31 + classNameHashCode) * 31 +
        // mapHash, where a null map counts as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSubscriptionTierToDetails());
    }

    public void setSubscriptionTierToDetails(Map<String, SubscriptionTierDetail> subscriptionTierToDetails) {
        this.subscriptionTierToDetails = subscriptionTierToDetails;
    }

    private static int internalHashCodeCompute(Object... data) {
        return Arrays.hashCode(data);
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Both null counts as equal, and exactly one null as unequal; otherwise the left side's
        // equals decides.
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }
}
