/*
 * Holds one optional ParentalControls value and defines equality, hashing and ordering on that
 * value alone. equals and hashCode both use the same field, so instances that are equal also hash
 * alike. compareTo places a null field first and, for values that are not Comparable, orders by
 * hash code.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class StationSubscriptionTierDetail
    implements Comparable<StationSubscriptionTierDetail>
{

    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name; hashCode
     * mixes it in with the field.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[] {
        "com.amazon.musicensembleservice.StationSubscriptionTierDetail"
    });
    private ParentalControls parentalControls;

    /**
     * Null-safe equality: true for the same reference, including two nulls, otherwise delegates to
     * lhs.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        return ((lhs!= null)&&lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Returns -1 for a null argument, so a null sorts after this one. A null field sorts before a
     * set one. If ParentalControls is not Comparable, unequal values are ordered by hashCode:
     * hashes 5 and 9 give -1. Unequal values with the same hash give 0.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    StationSubscriptionTierDetail other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        {
            ParentalControls lhsParentalControls;
            lhsParentalControls = this.getParentalControls();
            ParentalControls rhsParentalControls;
            rhsParentalControls = other.getParentalControls();
            if (lhsParentalControls != rhsParentalControls) {
                if (lhsParentalControls == null) {
                    return -1;
                }
                if (rhsParentalControls == null) {
                    return 1;
                }
                if (lhsParentalControls instanceof Comparable) {
                    int comparison;
                    comparison = ((Comparable<ParentalControls> ) lhsParentalControls).compareTo(rhsParentalControls);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else {
                    if (!lhsParentalControls.equals(rhsParentalControls)) {
                        int lhsHashCode = lhsParentalControls.hashCode();
                        int rhsHashCode = rhsParentalControls.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StationSubscriptionTierDetail)) {
            return false;
        }
        StationSubscriptionTierDetail otherStationSubscriptionTierDetail = ((StationSubscriptionTierDetail) other);
        return internalEqualityCheck(this.getParentalControls(), otherStationSubscriptionTierDetail.getParentalControls());
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class constant and the field; a null field adds 0 to the mix.
        int result = internalHashCodeCompute(this.classNameHashCode,this.getParentalControls());
        return result;
    }

    /**
     * Stores the reference it is given, so equals, hashCode and compareTo follow any later change
     * to that object.
     */
    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

}
