/*
 * Holds the outcome of an instant text search: an identifier, a list of results and a block
 * reference string, as a mutable bean with value equality, hashing and an ordering. It has no
 * builder. The deserializer in this package creates it empty and fills it through the setters as
 * JSON fields arrive. equals, hashCode and compareTo all read the three fields in the order
 * queryId, results, blockRef.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class InstantSearchResponse implements Comparable<InstantSearchResponse> {

    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the class name's hash, folded into
     * hashCode.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.InstantSearchResponse");

    private String blockRef;
    private String queryId;
    /**
     * The setter stores the caller's list itself, so later changes to that list change this
     * response's equality and hash code.
     */
    private List<InstantSearchResult> results;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    /**
     * Compares queryId, then results, then blockRef, returning at the first difference. A null
     * argument makes this instance sort first, and a null field on this side sorts before a
     * non-null one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final InstantSearchResponse other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        final String lhsQueryId = this.getQueryId();
        final String rhsQueryId = other.getQueryId();
        if (lhsQueryId != rhsQueryId) {
            if (lhsQueryId == null) return -1;
            if (rhsQueryId == null) return 1;
            if (lhsQueryId instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsQueryId).compareTo(rhsQueryId);
                if (compareValue != 0) return compareValue;
            } else if (!lhsQueryId.equals(rhsQueryId)) {
                if (lhsQueryId.hashCode() < rhsQueryId.hashCode()) return -1;
                if (lhsQueryId.hashCode() > rhsQueryId.hashCode()) return 1;
            }
        }

        final List<InstantSearchResult> lhsResults = this.getResults();
        final List<InstantSearchResult> rhsResults = other.getResults();
        if (lhsResults != rhsResults) {
            if (lhsResults == null) return -1;
            if (rhsResults == null) return 1;
            // The usual java.util List implementations do not implement Comparable, so results
            // normally take the else branch. There, lists with equal elements in the same order
            // tie, and unequal lists are ordered by their List hash codes. Equal hashes count as a
            // tie, and the comparison passes on to blockRef.
            if (lhsResults instanceof Comparable<?>) {
                final int compareValue = ((Comparable<Object>) lhsResults).compareTo(rhsResults);
                if (compareValue != 0) return compareValue;
            } else if (!lhsResults.equals(rhsResults)) {
                if (lhsResults.hashCode() < rhsResults.hashCode()) return -1;
                if (lhsResults.hashCode() > rhsResults.hashCode()) return 1;
            }
        }

        final String lhsBlockRef = this.getBlockRef();
        final String rhsBlockRef = other.getBlockRef();
        if (lhsBlockRef != rhsBlockRef) {
            if (lhsBlockRef == null) return -1;
            if (rhsBlockRef == null) return 1;
            if (lhsBlockRef instanceof Comparable<?>) {
                final int compareValue = ((Comparable) lhsBlockRef).compareTo(rhsBlockRef);
                if (compareValue != 0) return compareValue;
            } else if (!lhsBlockRef.equals(rhsBlockRef)) {
                if (lhsBlockRef.hashCode() < rhsBlockRef.hashCode()) return -1;
                if (lhsBlockRef.hashCode() > rhsBlockRef.hashCode()) return 1;
            }
        }

        return 0;
    }

    /**
     * Returns false for null or any non-InstantSearchResponse argument. The results lists are
     * compared by List.equals, which requires the same size and equal elements in order.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof InstantSearchResponse)) return false;
        final InstantSearchResponse rhs = (InstantSearchResponse) other;
        return (internalEqualityCheck(this.getQueryId(), rhs.getQueryId()) &&
                internalEqualityCheck(this.getResults(), rhs.getResults()) &&
                internalEqualityCheck(this.getBlockRef(), rhs.getBlockRef()));
    }

    public String getBlockRef() {
        return blockRef;
    }

    public String getQueryId() {
        return queryId;
    }

    public List<InstantSearchResult> getResults() {
        return results;
    }

    /**
     * Uses the same field order as equals, so equal responses hash alike. The list contributes its
     * element-based List hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode,
        getQueryId(),
        getResults(),
        getBlockRef());

    }

    public void setBlockRef(String blockRef) {
        this.blockRef = blockRef;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setResults(List<InstantSearchResult> results) {
        this.results = results;
    }
}
