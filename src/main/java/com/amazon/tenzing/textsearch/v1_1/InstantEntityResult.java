/*
 * Search result that adds a Document to the state held by InstantSearchResult. Equality, hashing
 * and ordering first use or combine the superclass's result and then the document, so both parts
 * must match for two results to be equal.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.music.platform.model.Document;

import java.util.Arrays;

public class InstantEntityResult extends InstantSearchResult {

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Delegates to Arrays.hashCode, where null entries count as 0.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }
    /**
     * Computed once and mixed into hashCode so the class name is part of every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.InstantEntityResult");

    /**
     * Compares this object with another for ordering
     *
     * @param rhso Object to be compared
     * @return a negative integer, zero, or a positive integer depending on the results of the comparison
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated InstantSearchResult rhso) {
        // A null argument returns -1, and a result that is not an InstantEntityResult returns 1.
        if (rhso == null) {
            return -1;
        }
        if (rhso == this) {
            return 0;
        }
        if (!(rhso instanceof InstantEntityResult)) {
            return 1;
        }
        InstantEntityResult rhs = (InstantEntityResult)rhso;
        {
            Document lhsPart = getDocument();
            Document rhsPart = rhs.getDocument();
            // The same reference, or both null, skips the document step and goes to the superclass
            // comparison.
            if (lhsPart != rhsPart) {
                if (lhsPart == null) {
                    return -1;
                }
                if (rhsPart == null) {
                    return 1;
                }
                if (lhsPart instanceof Comparable) {
                    int compareResult = ((Comparable) lhsPart).compareTo(rhsPart);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                }
                else {
                    // Unequal documents that are not Comparable are ordered by hash code, so
                    // hashes 5 and 9 give -1; equal hashes fall through.
                    if (!lhsPart.equals(rhsPart)) {
                        int lhsHashCode = lhsPart.hashCode();
                        int rhsHashCode = rhsPart.hashCode();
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
        // Ties on the document are settled by InstantSearchResult's own ordering.
        return super.compareTo(rhso);
    }

    @Override
    public boolean equals(Object rhso) {
        if (!(rhso instanceof InstantEntityResult)) {
            return false;
        }
        InstantEntityResult rhs = (InstantEntityResult)rhso;
        // Superclass state is checked before the document, and a mismatch there returns false at
        // once.
        boolean partialEqualityResult = super.equals(rhso);
        if (!partialEqualityResult) {
            return false;
        }
        return internalEqualityCheck(getDocument(), rhs.getDocument());
    }

    public Document getDocument() {
        return document;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and the document, in that order.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getDocument());
    }

    public void setDocument(Document value) {
        this.document = value;
    }
    /**
     * Stays null until setDocument is called or the deserializer fills it.
     */
    private Document document;
}
