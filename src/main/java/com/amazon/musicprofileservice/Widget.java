package com.amazon.musicprofileservice;

import java.util.Arrays;

/**
 * Mutable value object whose equality, hash and ordering all depend on name and status, so a field
 * added to one of them must be added to all three.
 */
public class Widget implements Comparable<Widget> {

    /**
     * Mixing this constant into hashCode keeps a Widget from hashing like another type that has
     * the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicprofileservice.Widget");

    private String name;

    private String status;

    /*
     *  Internal methods
     */
    private static int internalHashCodeCompute(final Object...hashCodeParts) {
        return Arrays.hashCode(hashCodeParts);
    }

    /**
     * Treats two nulls as equal and never calls equals on null.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /*
     * Accessors
     */
    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    /*
     * Setter methods
     */
    public void setName(final String name) {
        this.name = name;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    /*
     *  Object class methods
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public int compareTo(@Deprecated final Widget rhs) {
        if (rhs == null) {
            return -1;
        }

        if (rhs == this) {
            return 0;
        }

        Comparable lhsName = getName();
        Comparable rhsName = rhs.getName();

        if (lhsName != rhsName) {
            if (lhsName == null) {
                return -1;
            }
            if (rhsName == null) {
                return 1;
            }

            // Both fields are Strings, so this branch always runs and the hash fallback below is
            // never reached.
            if (lhsName instanceof Comparable) {
                final int comparisonResult = lhsName.compareTo(rhsName);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsName.equals(rhsName)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsName.hashCode();
                final int rhsHashCode = rhsName.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Comparable lhsStatus = getStatus();
        Comparable rhsStatus = rhs.getStatus();

        if (lhsStatus != rhsStatus) {
            if (lhsStatus == null) {
                return -1;
            }
            if (rhsStatus == null) {
                return 1;
            }

            if (lhsStatus instanceof Comparable) {
                final int comparisonResult = lhsStatus.compareTo(rhsStatus);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsStatus.equals(rhsStatus)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsStatus.hashCode();
                final int rhsHashCode = rhsStatus.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Returns zero only when both fields match, which agrees with equals.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Widget)) {
            return false;
        }

        final Widget rhs = (Widget) obj;
        return (internalEqualityCheck(getName(), rhs.getName()))
            && (internalEqualityCheck(getStatus(), rhs.getStatus()))
        ;
    }

    /**
     * Hashes the same fields that equals compares. Because the fields are mutable, changing one
     * while the instance is a hash key makes it unfindable.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
              classNameHashCode
            , getName()
            , getStatus()
        );
    }
}
