/*
 * Holds one page of recent track activity returned by the service, made up of a track event list
 * and a token for the next page. equals, hashCode and compareTo all consider nextToken and then
 * trackEventList, so they agree on which fields define a value.
 * GetRecentUnfilteredTrackResponseDeserializer builds instances through the setters.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;

public class GetRecentUnfilteredTrackResponse implements Comparable<GetRecentUnfilteredTrackResponse> {

    private String nextToken;
    private TrackEventList trackEventList;

    /**
     * @return the nextToken
     */
    public String getNextToken() {
        return nextToken;
    }

    /**
     * @param nextToken the nextToken to set
     */
    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    /**
     * @return the trackEventList
     */
    public TrackEventList getTrackEventList() {
        return trackEventList;
    }

    /**
     * @param trackEventList the trackEventList to set
     */
    public void setTrackEventList(TrackEventList trackEventList) {
        this.trackEventList = trackEventList;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode over the class-name hash and both fields. Null fields count as 0, so a
        // response with neither field set still hashes to a fixed value.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getNextToken(),
                this.getTrackEventList());
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result;
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof GetRecentUnfilteredTrackResponse)) {
            result = false;
        } else {
            final GetRecentUnfilteredTrackResponse other = (GetRecentUnfilteredTrackResponse) obj;
            result = true;
            result = result && internalEqualityCheck(this.getNextToken(), other.getNextToken());
            result = result && internalEqualityCheck(this.getTrackEventList(), other.getTrackEventList());
        }

        return result;
    }

    /**
     * @see Comparable#compareTo(Object)
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated GetRecentUnfilteredTrackResponse other) {

        // A null argument returns -1, so this response sorts before it.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        int compareResult = 0;

        // compare nextToken
        String thisNextToken = this.getNextToken();
        String thatNextToken = other.getNextToken();
        // A null token sorts first: this null against "x" returns -1. Two non-null tokens compare
        // lexicographically.
        if (thisNextToken != thatNextToken) {
            if (thisNextToken == null) {
                return -1;
            }
            if (thatNextToken == null) {
                return 1;
            }

            if (thisNextToken instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> thisComparable = (Comparable<Object>) (Comparable<?>) thisNextToken;
                compareResult = thisComparable.compareTo(thatNextToken);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisNextToken.equals(thatNextToken)) {
                compareResult = Integer.compare(thisNextToken.hashCode(), thatNextToken.hashCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // compare trackEventList
        TrackEventList thisTrackEventList = this.getTrackEventList();
        TrackEventList thatTrackEventList = other.getTrackEventList();
        if (thisTrackEventList != thatTrackEventList) {
            if (thisTrackEventList == null) {
                return -1;
            }
            if (thatTrackEventList == null) {
                return 1;
            }

            // If the lists are not Comparable, unequal lists are ordered by hash code, and equal
            // hashes fall through to return 0.
            if (thisTrackEventList instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> thisComparable = (Comparable) thisTrackEventList;
                compareResult = thisComparable.compareTo(thatTrackEventList);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisTrackEventList.equals(thatTrackEventList)) {
                compareResult = Integer.compare(thisTrackEventList.hashCode(), thatTrackEventList.hashCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // Reached when both fields tie, either by value or by the hash fallback.
        return 0;
    }

    /**
     * Computed once at class load from the fully qualified class name and folded into every
     * instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.nimblymusicservice.GetRecentUnfilteredTrackResponse");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True for two nulls or the same object; a null lhs with a non-null rhs gives false.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
}
