/*
 * Value object holding an identifier string and its type, whose equality, hashing and ordering are
 * all built from those two fields. equals and hashCode both visit identifier then identifierType,
 * so instances with equal strings, nulls included, are equal and hash alike. That keeps them
 * usable as map keys as long as the setters are not called after insertion. compareTo orders by
 * identifier first and looks at identifierType only on a tie.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import java.util.Arrays;

public class ContentID implements Comparable<ContentID> {
    /**
     * Seed mixed into every hash: Arrays.hashCode of the one-element class-name array, which works
     * out to 31 plus the name's String hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(ContentID.class.getName());
    private String identifier;
    private String identifierType;

    @Override
    @Deprecated
    public int compareTo(@Deprecated ContentID rhs) {
        // A null argument sorts this instance first by returning -1, and comparing against the
        // same reference short-circuits to 0.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }
        final String lhsIdentifier = getIdentifier();
        final String rhsIdentifier = rhs.getIdentifier();
        // The reference check skips the work when both values are the same object or both are
        // null; a null identifier sorts before any non-null one, so null against "a" gives -1.
        if (lhsIdentifier != rhsIdentifier) {
            if (lhsIdentifier == null) {
                return -1;
            } else if (rhsIdentifier == null) {
                return 1;
            } else if (lhsIdentifier instanceof Comparable) {
                // Lexicographic String comparison, so "abc" against "abd" is negative; only a
                // nonzero result decides, and a tie falls through to identifierType.
                final int rslt = ((Comparable<String>)lhsIdentifier).compareTo(rhsIdentifier);
                if (rslt != 0) {
                    return rslt;
                }
            } else if (!lhsIdentifier.equals(rhsIdentifier)) {
                final int lhsHash = lhsIdentifier.hashCode();
                final int rhsHash = rhsIdentifier.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        final String lhsIdentifierType = getIdentifierType();
        final String rhsIdentifierType = rhs.getIdentifierType();
        if (lhsIdentifierType != rhsIdentifierType) {
            if (lhsIdentifierType == null) {
                return -1;
            } else if (rhsIdentifierType == null) {
                return 1;
            } else if (lhsIdentifierType instanceof Comparable) {
                final int rslt = ((Comparable<String>)lhsIdentifierType).compareTo(rhsIdentifierType);
                if (rslt != 0) {
                    return rslt;
                }
            } else if (!lhsIdentifierType.equals(rhsIdentifierType)) {
                final int lhsHash = lhsIdentifierType.hashCode();
                final int rhsHash = rhsIdentifierType.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        // Reached only when both fields tie, which is the same condition under which equals
        // returns true.
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof ContentID)) {
            return false;
        }
        final ContentID other = (ContentID)rhs;
        return (internalEqualityCheck(getIdentifier(), other.getIdentifier()) && internalEqualityCheck(getIdentifierType(), other.getIdentifierType()));
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            classNameHashCode,
            getIdentifier(),
            getIdentifierType()
        );
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierType(final String identifierType) {
        this.identifierType = identifierType;
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return (lhs == rhs || (lhs != null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
}
