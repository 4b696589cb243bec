package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Artist Role.
 */
public class ArtistRole implements Comparable<ArtistRole> {

    /**
     * Mixed into hashCode to set ArtistRole hashes apart from a bare array of sequence and role.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.ArtistRole");

    /**
     * sequence
     */
    private int sequence;

    /**
     * role
     */
    private String role;

    /**
     * Check for equality between members of an object, honoring null values.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Compute the hash code for the given elements.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares the current ArtistRole to the provided instance, by sequence and then by role.
     * 
     * @param rhs the instance to compare to
     * @return a negative, zero or positive value as this object orders before, equal to or after the parameter
     */
    @Override
    @Deprecated
    public int compareTo(ArtistRole rhs) {
        // Orders by sequence ascending, then by role, with a null role before a non-null one; a
        // null argument orders after this.
        if (rhs == null) {
            return -1;
        }
        else if (rhs == this) {
            return 0;
        }

        // Explicit comparisons rather than subtraction avoid int overflow, e.g. sequence MIN_VALUE
        // versus 1.
        if (this.getSequence() < rhs.getSequence()) {
            return -1;
        }
        else if (this.getSequence() > rhs.getSequence()) {
            return 1;
        }
        Object lhsRole = this.getRole();
        Object rhsRole = rhs.getRole();
        if (lhsRole != rhsRole) {
            if (lhsRole == null) {
                return -1;
            }
            else if (rhsRole == null) {
                return 1;
            }
            if ((lhsRole instanceof Comparable)) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> retValue = (Comparable<Object>) lhsRole;
                int retVal = retValue.compareTo(rhsRole);

                if (retVal != 0) {
                    return retVal;
                }
            }
            else if (!lhsRole.equals(rhsRole)) {
                final int lhsHashCode = lhsRole.hashCode();
                final int rhsHashCode = rhsRole.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof ArtistRole)) {
            return false;
        }

        ArtistRole rhsCasted = (ArtistRole)rhs;
        boolean equals = true;
        // The int sequence is boxed, so equality compares the values through Integer.equals.
        equals = equals && internalEqualityCheck(this.getSequence(), rhsCasted.getSequence());
        equals = equals && internalEqualityCheck(this.getRole(), rhsCasted.getRole());
        return equals;
    }

    /**
     * Get role
     */
    public String getRole() {
        return this.role;
    }

    /**
     * Get sequence
     */
    public int getSequence() {
        return this.sequence;
    }

    @Override
    public int hashCode() {
        // Sequence and role must stay the fields used in equals so equal roles hash alike.
        return internalHashCodeCompute(classNameHashCode, this.getSequence(), this.getRole());
    }

    /**
     * Set role
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Set sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
