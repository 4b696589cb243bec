package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;
import java.util.List;

/**
 * GetTracksByIdResponse is the response for GetTracksById.
 */
public class GetTracksByIdResponse implements Comparable<GetTracksByIdResponse> {
    /** Here we save a hash code computed from an unique classname
     * string in order to avoid hashcode collisions. See note
     * for the internalHashCodeCompute method for more information. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetTracksByIdResponse");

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

    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetTracksByIdResponse that) {
        if (that == null) {
        return -1;
    }
        if (that == this) {
        return 0;
    }
        // The cast is redundant, since that is already typed, but it keeps the same shape as the
        // request classes.
        final GetTracksByIdResponse other = (GetTracksByIdResponse) that;
        // trackList is compared before errorList, and each list uses hash code order because List
        // is not Comparable. Hash ties with unequal contents make compareTo return 0 while equals
        // is false.
        final Object obj1 = this.getTrackList();
        final Object obj2 = other.getTrackList();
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
        final Object obj3 = this.getErrorList();
        final Object obj4 = other.getErrorList();
        if (obj3 != obj4) {
            if (obj3 == null) {
                return -1;// null sorts first
            } else if (obj4 == null) {
                return 1;
            } else if (obj3 instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> res = (Comparable<Object>) obj3;
                final int result = res.compareTo(obj4);
                if (result != 0) {
                return result;
            }
            } else if (!obj3.equals(obj4)) {
            final int h3 = obj3.hashCode();
            final int h4 = obj4.hashCode();
            if (h3 < h4) {
                return -1;
            } else if (h3 > h4) {
                return 1;
            }
        }
        }
        // Reaching here means both lists were the same reference, Comparable-equal, or tied on
        // hash code.
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof GetTracksByIdResponse)) {
        return false;
    }
        final GetTracksByIdResponse other = (GetTracksByIdResponse) o;
        // Equality needs both trackList and errorList to match, using null-safe checks, so two
        // responses with both lists null are equal.
        return internalEqualityCheck(this.getTrackList(), other.getTrackList())
                && internalEqualityCheck(this.getErrorList(),
                        other.getErrorList());
    }

    /**
     * The list of errors for failed calls.
     *
     * @return the errorList
     */
    public List<TrackError> getErrorList() {
        return errorList;
    }

    /**
     * The tracks requested for the current request.
     *
     * @return the trackList
     */
    public List<Track> getTrackList() {
        return trackList;
    }

    @Override
    public int hashCode() {
        // Track and TrackError hash codes feed this through List.hashCode, so changing an element
        // after the response is stored in a hash-based set changes its bucket.
        return internalHashCodeCompute(classNameHashCode, getTrackList(),
                getErrorList());
    }

    /**
     * The list of errors for failed calls.
     *
     * @param errorList the errorList to set
     */
    public void setErrorList(final List<TrackError> errorList) {
        // The list is stored by reference, and later changes to the caller's list show through
        // getErrorList.
        this.errorList = errorList;
    }

    /**
     * The tracks requested for the current request.
     *
     * @param trackList the trackList to set
     */
    public void setTrackList(final List<Track> trackList) {
        this.trackList = trackList;
    }

    /** The list of errors for failed calls. */
    private List<TrackError> errorList;
    /** The tracks requested for the current request. */
    private List<Track> trackList;
}
