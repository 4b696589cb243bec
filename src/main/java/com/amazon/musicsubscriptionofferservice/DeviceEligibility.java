/*
 * Holds one device's eligibility record: an id, a nullable Boolean eligible flag and a type, each
 * set through a plain setter and null until set. equals, hashCode and compareTo all look at the
 * same three fields, so two objects that compare as 0 are also equal and share a hash code.
 * compareTo orders by id, then eligible, then type, and stops at the first field that differs.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class DeviceEligibility implements Comparable<DeviceEligibility>{
    private String id;
    private Boolean eligible;
    private String type;
    /**
     * Constant seed mixed into every hashCode, computed once from the class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.DeviceEligibility");
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object LHS, Object RHS){
        return ((LHS == RHS) || ((LHS != null) && LHS.equals(RHS)));
    }
    /**
     * Arrays.hashCode starts from 1 and folds in each value as 31 * result + its hash, counting
     * null as 0, so the order of the fields matters.
     */
    private static int internalHashCodeCompute(Object ... fields){
        return Arrays.hashCode(fields);
    }
@Deprecated
@Override
    public int compareTo(@Deprecated final DeviceEligibility object) {
        // A null argument sorts after this object, because -1 means this object comes first.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        {
            final Comparable lhsFieldValue = this.getId();
            final Comparable rhsFieldValue = object.getId();
            // The reference check skips the comparison when both values are the same object or
            // both are null; otherwise a null id sorts before any non-null id.
            if (lhsFieldValue != rhsFieldValue) {
                if (lhsFieldValue == null) {
                    return -1;
                }
                if (rhsFieldValue == null) {
                    return 1;
                }
                if (lhsFieldValue instanceof Comparable) {
                    // String order: for ids "a" and "b" this gives -1, so "a" comes first. A
                    // result of 0 falls through to the next field.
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
            // Boolean order puts false before true, so with equal ids an ineligible record sorts
            // first; null sorts before both.
            final Comparable lhsFieldValue = this.isEligible();
            final Comparable rhsFieldValue = object.isEligible();
            if (lhsFieldValue != rhsFieldValue) {
                if (lhsFieldValue == null) {
                    return -1;
                }
                if (rhsFieldValue == null) {
                    return 1;
                }
                if (lhsFieldValue instanceof Comparable) {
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
            // Type is the last tie-breaker; if it also matches, the objects compare as 0.
            final Comparable lhsFieldValue = this.getType();
            final Comparable rhsFieldValue = object.getType();
            if (lhsFieldValue != rhsFieldValue) {
                if (lhsFieldValue == null) {
                    return -1;
                }
                if (rhsFieldValue == null) {
                    return 1;
                }
                if (lhsFieldValue instanceof Comparable) {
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
        // instanceof is also false for null, so equals(null) returns false without a separate null
        // check.
        if ((rhs instanceof DeviceEligibility) == false) {
            return false;
        }
        final DeviceEligibility obj0 = ((DeviceEligibility) rhs);
        return ((internalEqualityCheck(getId(), obj0.getId()) && internalEqualityCheck(isEligible(), obj0.isEligible())) && internalEqualityCheck(getType(), obj0.getType()));
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
         // Hashes the seed first, then id, eligible and type. The hash can change with any field,
         // so an instance must not be mutated while it is stored as a hash key.
         return internalHashCodeCompute(classNameHashCode, getId(), isEligible(), getType());
    }

    public Boolean isEligible() {
        return eligible;
    }

    public void setEligible(final Boolean eligible) {
        this.eligible = eligible;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
