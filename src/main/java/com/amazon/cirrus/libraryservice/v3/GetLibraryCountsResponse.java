package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;
import java.util.Map;

/**
 * Response object for GetLibraryCounts.
 */
public class GetLibraryCountsResponse implements Comparable<GetLibraryCountsResponse> {
    /** Here we save a hash code computed from an unique classname
     * string in order to avoid hashcode collisions. See note
     * for the internalHashCodeCompute method for more information. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetLibraryCountsResponse");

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
     * null sorts after this, and a null counts map sorts first. Maps are not Comparable, so
     * unequal maps are ordered by hash code, and a hash tie gives 0 even when equals is false.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetLibraryCountsResponse that) {
        if (that == null) {
        return -1;
    }
        if (that == this) {
        return 0;
    }
        final GetLibraryCountsResponse other = (GetLibraryCountsResponse) that;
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
        // No base class state exists here, so after counts there is nothing left to compare.
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        // Unlike the request types this does not call super.equals, because the only parent is
        // Object, whose equals is identity.
        if (!(o instanceof GetLibraryCountsResponse)) {
        return false;
    }
        final GetLibraryCountsResponse other = (GetLibraryCountsResponse) o;
        return internalEqualityCheck(this.getCounts(), other.getCounts());
    }

    /**
     * The requested library counts.
     *
     * @return the counts
     */
    public Map<String, Integer> getCounts() {
        return counts;
    }

    @Override
    public int hashCode() {
        // The result must stay consistent with equals: only counts and the class constant feed it.
        return internalHashCodeCompute(classNameHashCode, getCounts());
    }

    /**
     * The requested library counts.
     *
     * @param counts the counts to set
     */
    public void setCounts(final Map<String, Integer> counts) {
        this.counts = counts;
    }

    /** The counts. */
    private Map<String, Integer> counts;
}
