/*
 * Holds the GetRecentTrackActivity result, a map from string keys to RecentTrackActivityWithToken,
 * with equality, hashing and an ordering based on that one field. It has no superclass state, so
 * once the map ties compareTo returns 0. The setter stores the caller's map reference as given.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.Map;

public class GetRecentTrackActivityResponse implements Comparable<GetRecentTrackActivityResponse> {
    /**
     * Class-name hash mixed into hashCode, computed the same way as the per-field hashes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.GetRecentTrackActivityResponse");
    private Map<String, RecentTrackActivityWithToken> recentActivityMap;

    /**
     * True for the same reference or two nulls; otherwise the result comes from principal.equals.
     */
    private static boolean internalEqualityCheck(final Object principal, final Object other)
    {
        return ((principal == other)
                || ((principal != null)
                        && principal.equals(other)));
    }

    private static int internalHashCodeCompute(final Object... objects)
    {
        return Arrays.hashCode(objects);
    }


    /**
     * A null argument returns -1. For two unequal maps, a Comparable map uses its natural order
     * and any other map is ordered by hashCode, so hashes 3 and 7 give -1 and matching hashes give
     * 0.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetRecentTrackActivityResponse other) {
        int result = 0;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final Map<String, RecentTrackActivityWithToken> thisRecentActivityMap = this.getRecentActivityMap();
        final Map<String, RecentTrackActivityWithToken> otherRecentActivityMap = other.getRecentActivityMap();
        if (thisRecentActivityMap != otherRecentActivityMap) {
            // A null map sorts before a non-null one.
            if (thisRecentActivityMap == null) {
                return -1;
            }
            if (otherRecentActivityMap == null) {
                return 1;
            }
            if (thisRecentActivityMap instanceof Comparable) {
                result = ((Comparable<Map<String, RecentTrackActivityWithToken>> ) thisRecentActivityMap).compareTo(otherRecentActivityMap);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisRecentActivityMap.equals(otherRecentActivityMap)) {
                    final int thisRecentActivityMapHashCode = thisRecentActivityMap.hashCode();
                    final int otherRecentActivityMapHashCode = otherRecentActivityMap.hashCode();
                    if (thisRecentActivityMapHashCode < otherRecentActivityMapHashCode) {
                        return -1;
                    } else if (thisRecentActivityMapHashCode > otherRecentActivityMapHashCode) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof rejects null and other types and accepts subclasses.
        if ((obj instanceof GetRecentTrackActivityResponse) == false) {
            return false;
        }
        final GetRecentTrackActivityResponse other = ((GetRecentTrackActivityResponse) obj);
        // Equality rests only on the map, so two responses that both hold null maps are equal.
        return internalEqualityCheck(this.getRecentActivityMap(), other.getRecentActivityMap());
    }

    public Map<String, RecentTrackActivityWithToken> getRecentActivityMap() {
        return recentActivityMap;
    }

    @Override
    public int hashCode() {
        // Covers the same single field as equals plus the class-name hash, so equal responses hash
        // alike.
        return (internalHashCodeCompute(classNameHashCode, this.getRecentActivityMap()));
    }

    public void setRecentActivityMap(final Map<String, RecentTrackActivityWithToken> recentActivityMap) {
        this.recentActivityMap = recentActivityMap;
    }
}
