/*
 * Holds two string attributes, a sequence number and a type, with value-based equals and hashCode
 * and an ordering that compares the sequence number first and the type second. All three methods
 * read the fields through the getters. The setters change the object in place, so an instance must
 * not be changed while it is stored in a hash or sorted collection.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class ArtistRole implements Comparable<ArtistRole> {
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... members) {
        return Arrays.hashCode(members);
    }

    @Deprecated
    public int compareTo(@Deprecated ArtistRole other) {
        // short circuit if same object
        if (other == null) {
            // A null argument sorts after every instance.
            return -1;
        }
        if (other == this) {
            return 0;
        }


        final java.lang.String lhsSequenceNumber = this.getSequenceNumber();
        final java.lang.String rhsSequenceNumber = other.getSequenceNumber();
        // Sequence numbers are Strings, so they are ordered as text rather than as numbers: "10"
        // sorts before "9" because '1' comes before '9'. A null sequence number sorts before any
        // non-null one.
        if (lhsSequenceNumber != rhsSequenceNumber) {
            if (lhsSequenceNumber == null) {
                return -1;
            }

            if (rhsSequenceNumber == null) {
                return 1;
            }

            // String is Comparable, so this branch applies to both fields here and the hash-code
            // fallback is not reached.
            if (lhsSequenceNumber instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final Comparable<java.lang.String> castedLhsSequenceNumber = (Comparable<java.lang.String>) lhsSequenceNumber;
                final int sequenceNumberComparison = castedLhsSequenceNumber.compareTo(rhsSequenceNumber);
                if (sequenceNumberComparison != 0) {
                    return sequenceNumberComparison;
                }
            } else if (!lhsSequenceNumber.equals(rhsSequenceNumber)) {
                // Fallback compare any non-comparable using their hashcode
                final int lhsSequenceNumberHashCode = lhsSequenceNumber.hashCode();
                final int rhsSequenceNumberHashCode = rhsSequenceNumber.hashCode();
                if (lhsSequenceNumberHashCode < rhsSequenceNumberHashCode) {
                    return -1;
                }

                if (lhsSequenceNumberHashCode > rhsSequenceNumberHashCode) {
                    return 1;
                }
            }
        }


        final java.lang.String lhsType = this.getType();
        final java.lang.String rhsType = other.getType();
        // The type decides only when the sequence numbers are equal or both null; comparing
        // ("1","b") with ("1","a") gives a positive result.
        if (lhsType != rhsType) {
            if (lhsType == null) {
                return -1;
            }

            if (rhsType == null) {
                return 1;
            }

            if (lhsType instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final Comparable<java.lang.String> castedLhsType = (Comparable<java.lang.String>) lhsType;
                final int typeComparison = castedLhsType.compareTo(rhsType);
                if (typeComparison != 0) {
                    return typeComparison;
                }
            } else if (!lhsType.equals(rhsType)) {
                // Fallback compare any non-comparable using their hashcode
                final int lhsTypeHashCode = lhsType.hashCode();
                final int rhsTypeHashCode = rhsType.hashCode();
                if (lhsTypeHashCode < rhsTypeHashCode) {
                    return -1;
                }

                if (lhsTypeHashCode > rhsTypeHashCode) {
                    return 1;
                }
            }
        }

        return 0;
    }

    public boolean equals(Object other) {
        if (!(other instanceof ArtistRole)) {
            return false;
        }

        ArtistRole castedOther = (ArtistRole) other;
        // Null and non-ArtistRole arguments give false; both fields must match by value, and two
        // nulls count as equal.
        return internalEqualityCheck(this.getSequenceNumber(), castedOther.getSequenceNumber())
            && internalEqualityCheck(this.getType(), castedOther.getType());
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getType() {
        return type;
    }

    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.musicplayqueueservice.client.common.ArtistRole.class.getName());

    public int hashCode() {
        // Uses the same two getters as equals, so equal roles share a hash; with both fields null
        // the result is 31*31*(31+c), where c is the class-name constant.
        return internalHashCodeCompute(classNameHashCode, this.getSequenceNumber(), this.getType());
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String sequenceNumber;

    private String type;
}
