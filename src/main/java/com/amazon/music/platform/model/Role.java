/*
 * Value type holding a role type string and a sequence number, with equality, hashing and ordering
 * all built on those two fields. equals and hashCode compare the same two fields, and the hash
 * also mixes in a per-class constant. compareTo sorts by sequence number first, then by role type,
 * placing nulls first.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class Role implements Comparable<Role> {
    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name, which is 31
     * plus the name's hash. It mixes the class identity into every Role hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(Role.class.getName());

    private String roleType;
    private Long sequenceNumber;

    /**
     * Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    public int compareTo(final @Deprecated Role rhs) {
        // A non-null Role sorts before a null argument.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }

        Long lhsSequenceNumber = getSequenceNumber();
        Long rhsSequenceNumber = rhs.getSequenceNumber();
        // This is a reference test, so two distinct Long objects with the same value still go on
        // to compareTo, which yields 0 and lets role type decide. Example: sequence 1 against 2
        // returns a negative value, while 1 against null returns 1, because a null sequence number
        // sorts first.
        if (lhsSequenceNumber != rhsSequenceNumber) {
            if (lhsSequenceNumber == null) {
                return -1;
            }
            if (rhsSequenceNumber == null) {
                return 1;
            }
            if (lhsSequenceNumber instanceof Comparable) {
                @SuppressWarnings("unchecked") 
                final Comparable<? super Long> comparable = (Comparable<? super Long>) lhsSequenceNumber;
                int comparison = comparable.compareTo(rhsSequenceNumber);
                if (comparison != 0) {
                    return comparison;
                }
            } else if (!lhsSequenceNumber.equals(rhsSequenceNumber)) {
                int lhsHashCode = lhsSequenceNumber.hashCode();
                int rhsHashCode = rhsSequenceNumber.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsRoleType = getRoleType();
        String rhsRoleType = rhs.getRoleType();
        // Reached only when the sequence numbers are equal or both null. Role types then compare
        // in String order, so "A" sorts before "B", and a null role type sorts first.
        if (lhsRoleType != rhsRoleType) {
            if (lhsRoleType == null) {
                return -1;
            }
            if (rhsRoleType == null) {
                return 1;
            }
            if (lhsRoleType instanceof Comparable) {
                @SuppressWarnings("unchecked") 
                final Comparable<? super String> comparable = (Comparable<? super String>) lhsRoleType;
                int comparison = comparable.compareTo(rhsRoleType);
                if (comparison != 0) {
                    return comparison;
                }
            } else if (!lhsRoleType.equals(rhsRoleType)) {
                int lhsHashCode = lhsRoleType.hashCode();
                int rhsHashCode = rhsRoleType.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Zero here agrees with equals, since both fields compared equal.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Role)) {
            return false;
        }

        final Role rhs = (Role) obj;
        return internalEqualityCheck(getSequenceNumber(), rhs.getSequenceNumber()) &&
               internalEqualityCheck(getRoleType(), rhs.getRoleType());
    }

    public String getRoleType() {
        return this.roleType;
    }

    public Long getSequenceNumber() {
        return this.sequenceNumber;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal Roles get equal hashes.
        return internalHashCodeCompute(
            classNameHashCode,
            getSequenceNumber(),
            getRoleType());
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
