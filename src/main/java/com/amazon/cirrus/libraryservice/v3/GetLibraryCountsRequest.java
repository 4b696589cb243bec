package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

/**
 * Request object for GetLibraryCounts.
 */
public class GetLibraryCountsRequest extends CirrusBaseRequestV2 {
    /** Here we save a hash code computed from an unique classname
     * string in order to avoid hashcode collisions. See note
     * for the internalHashCodeCompute method for more information. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetLibraryCountsRequest");

    /**
     * Checks if two objects are equal.
     * @param obj1 The first object used in checking if two objects are equal.
     * @param obj2 The second object used in checking if two objects are equal.
     * @return true if two objects are equal, false otherwise.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2)) ? true
                : false;
    }

    /**
     * Computes hash code from a list of objects.
     *     NOTE: Having Object... as a parameter rather than Object
     *           ensures that we use Arrays.hashCode(Object[]) whose semantics
     *           combine the hash codes of Fields in order
     * @param objectList List of fields.
     * @return The computed hash code
     */
    private static int internalHashCodeCompute(Object... objectList) {
        return Arrays.hashCode(objectList);
    }

    /**
     * Ordering is null first, then any non-GetLibraryCountsRequest after this one, then counts,
     * then the inherited fields via super.compareTo.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 that) {
        if (that == null) {
        return -1;
    }
        if (that == this) {
        return 0;
    }
        if (!(that instanceof GetLibraryCountsRequest)) {
        return 1;
    }
        final GetLibraryCountsRequest other = (GetLibraryCountsRequest) that;
        // counts is a List, which is not Comparable, so unequal lists fall to the hash code
        // branch. Two lists that differ but share a hash code compare as 0 here and are ordered
        // only by the base fields.
        final Object obj1 = this.getCounts();
        final Object obj2 = other.getCounts();
        if (obj1 != obj2) {
            if (obj1 == null) {
                return -1;// null sorts first
            } else if (obj2 == null) {
                return 1;
            } else if (obj1 instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> res = (Comparable<Object>) obj1;
                final int result = res.compareTo(obj2);
                if (result != 0) {
                return result;
            }
            } else if (!obj1.equals(obj2)) {
            final int h1 = obj1.hashCode();
            final int h2 = obj2.hashCode();
            if (h1 < h2) {
                return -1;
            } else if (h1 > h2) {
                return 1;
            }
        }
        }
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof also rejects null, so equals(null) is false without a separate check.
        if (!(o instanceof GetLibraryCountsRequest)) {
        return false;
    }
        final GetLibraryCountsRequest other = (GetLibraryCountsRequest) o;
        // Equality must use the same fields as hashCode (base state plus counts) so that equal
        // requests hash alike.
        return super.equals(o) && internalEqualityCheck(this.getCounts(),
                other.getCounts());
    }

    /**
     * A collection of CountTypes.
     *
     * @return the counts
     */
    public List<String> getCounts() {
        return counts;
    }

    /**
     * A collection of CountTypes.
     *
     * @param counts the counts
     */
    public void setCounts(final List<String> counts) {
        this.counts = counts;
    }

    @Override
    public int hashCode() {
        // Field order matters here: Arrays.hashCode weighs each element by position. Mixing in
        // classNameHashCode keeps a request with the same base fields and counts from hashing like
        // another request type.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                getCounts());
    }

    /** The counts. */
    private List<String> counts;
}
