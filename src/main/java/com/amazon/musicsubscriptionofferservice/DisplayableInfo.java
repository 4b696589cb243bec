/*
 * Holds two display strings, a tier name and a product name, both null until set. equals, hashCode
 * and compareTo use the same two fields, so objects that compare as 0 are also equal and have the
 * same hash. compareTo orders by tierName first and uses productName only to break ties.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class DisplayableInfo implements Comparable<DisplayableInfo>{
    private String tierName;
    private String productName;
    /**
     * Constant seed, computed once from the class name and placed first in every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.DisplayableInfo");
    /**
     * True when both values are null or when the left value's equals accepts the right one; a null
     * paired with a non-null is unequal.
     */
    private static boolean internalEqualityCheck(Object LHS, Object RHS){
        return ((LHS == RHS) || ((LHS != null) && LHS.equals(RHS)));
    }
    /**
     * Arrays.hashCode starts at 1 and folds in each value as 31 * result + its hash, with null
     * counted as 0.
     */
    private static int internalHashCodeCompute(Object ... fields){
        return Arrays.hashCode(fields);
    }

@Deprecated
@Override
    public int compareTo(@Deprecated final DisplayableInfo object) {
        // A null argument returns -1, which places this object before null.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        {
            final Comparable lhsFieldValue = this.getTierName();
            final Comparable rhsFieldValue = object.getTierName();
            // Skipped when both values are the same reference or both are null; otherwise a null
            // tierName sorts before a non-null one.
            if (lhsFieldValue != rhsFieldValue) {
                if (lhsFieldValue == null) {
                    return -1;
                }
                if (rhsFieldValue == null) {
                    return 1;
                }
                if (lhsFieldValue instanceof Comparable) {
                    // For the tier names "Gold" and "Basic" this returns 'G' - 'B' = 5, a positive
                    // result, so "Basic" sorts first.
                    final int fieldCompareValue = lhsFieldValue.compareTo(rhsFieldValue);
                    if (fieldCompareValue != 0) {
                        return fieldCompareValue;
                    }
                } else {
                    if (!lhsFieldValue.equals(rhsFieldValue)) {
                        final int lhsHashCode = lhsFieldValue.hashCode();
                        final int rhsHashCode = rhsFieldValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Comparable lhsFieldValue = this.getProductName();
            final Comparable rhsFieldValue = object.getProductName();
            if (lhsFieldValue != rhsFieldValue) {
                if (lhsFieldValue == null) {
                    return -1;
                }
                if (rhsFieldValue == null) {
                    return 1;
                }
                if (lhsFieldValue instanceof Comparable) {
                    // Reached only when the tier names match or are both null; equal product names
                    // then give 0.
                    final int fieldCompareValue = lhsFieldValue.compareTo(rhsFieldValue);
                    if (fieldCompareValue != 0) {
                        return fieldCompareValue;
                    }
                } else {
                    if (!lhsFieldValue.equals(rhsFieldValue)) {
                        final int lhsHashCode = lhsFieldValue.hashCode();
                        final int rhsHashCode = rhsFieldValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        if ((rhs instanceof DisplayableInfo) == false) {
            return false;
        }
        final DisplayableInfo obj0 = ((DisplayableInfo) rhs);
        return (internalEqualityCheck(getTierName(), obj0.getTierName()) && internalEqualityCheck(getProductName(), obj0.getProductName()));
    }

    public String getProductName() {
        return productName;
    }

    public String getTierName() {
        return tierName;
    }

    @Override
    public int hashCode() {
         // Hashes the seed, tierName and productName in that order. The hash changes with the
         // fields, so an instance must not be mutated while stored as a hash key.
         return internalHashCodeCompute(classNameHashCode, getTierName(), getProductName());
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setTierName(final String tierName) {
        this.tierName = tierName;
    }
}
