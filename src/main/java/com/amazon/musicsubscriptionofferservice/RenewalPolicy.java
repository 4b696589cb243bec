/*
 * Value object holding one optional autoRenew flag, which may be null to mean unset. equals and
 * hashCode both use only that flag, so they agree with each other. compareTo is deprecated; it
 * orders a null flag first, then false before true.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

/**
 * Service: Offer Service
 */
public class RenewalPolicy implements Comparable<RenewalPolicy> {

    /**
     * Computed once per class and mixed into every instance hash.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute(RenewalPolicy.class.getName());

    /**
     * Equality that tolerates null: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(
            final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            final Object ... objs) {
        return Arrays.hashCode(objs);
    }

    private Boolean autoRenew;

    @Deprecated
    @Override
    public int compareTo(@Deprecated final RenewalPolicy other) {
        // A null argument sorts after this object, since the method returns -1.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }

        // Compare autoRenew
        final Boolean autoRenewLhsValue = isAutoRenew();
        final Boolean autoRenewRhsValue = other.isAutoRenew();
        // This is a reference check; two distinct Boolean objects with the same value fall through
        // to compareTo, which returns 0.
        if (autoRenewLhsValue != autoRenewRhsValue) {
            // An unset flag sorts first: this null and other TRUE gives -1.
            if (autoRenewLhsValue == null) {
                return -1;
            } else if (autoRenewRhsValue == null) {
                return 1;
            } else if (autoRenewLhsValue instanceof Comparable<?>) {
                // Boolean ordering puts false before true, so FALSE compared with TRUE returns a
                // negative number.
                @SuppressWarnings("unchecked")
                final int result = ((Comparable<Boolean>) autoRenewLhsValue)
                        .compareTo(autoRenewRhsValue);
                if (result != 0) {return result;}
            } else if (!autoRenewLhsValue.equals(autoRenewRhsValue)) {
                final int lhsHash = autoRenewLhsValue.hashCode();
                final int rhsHash = autoRenewRhsValue.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }



        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof RenewalPolicy)) {
            return false;
        }

        final RenewalPolicy other = (RenewalPolicy) obj;
        return
                internalEqualityCheck(isAutoRenew(), other.isAutoRenew());
    }

    /**
     * @return autoRenew.
     */
    public Boolean isAutoRenew() {
        return autoRenew;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class-name hash and the flag; a null flag adds 0 to the hash.
        return internalHashCodeCompute(classNameHashCode, isAutoRenew());
    }

    /**
     * @param autoRenew
     *            autoRenew to set.
     */
    public void setAutoRenew(final Boolean autoRenew) {
        this.autoRenew = autoRenew;
    }
}
