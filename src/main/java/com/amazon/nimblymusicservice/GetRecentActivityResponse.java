/*
 * Holds the result of a recent-activity lookup as two string-keyed maps, one to lists of
 * RecentActivityData and one to pagination tokens. Both fields are set and read only through plain
 * accessors that store and return the caller's map reference, and equals, hashCode and compareTo
 * all derive from those two maps.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GetRecentActivityResponse implements Comparable<GetRecentActivityResponse> {

    /**
     * Folded into hashCode so the class identity is part of every hash, even when both maps are
     * null.
     */
    private static final int classNameHashCode = internalHashCodeCompute(GetRecentActivityResponse.class.getName());

    private Map<String, List<RecentActivityData>> recentActivityMap;

    private Map<String, String> recentActivityPaginationTokenMap;

    private static boolean internalEqualityCheck(Object o, Object o1) {
        return o == o1 || o != null && o.equals(o1);
    }

    private static int internalHashCodeCompute(Object... os) {
        return Arrays.hashCode(os);
    }

    // Nulls sort first; non-comparable values that differ are ordered by hash code
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int internalCompareObject(Object o, Object o1) {
        if (o == o1) return 0;
        if (o == null) return -1;
        if (o1 == null) return 1;
        // HashMap and TreeMap are not Comparable, so two unequal maps of those types fall through
        // to the hash-code comparison; for example, hash codes 5 and 9 give a negative result.
        if (o instanceof Comparable) return ((Comparable) o).compareTo(o1);
        if (!o.equals(o1)) return Integer.compare(o.hashCode(), o1.hashCode());
        return 0;
    }

    @Deprecated
    public int compareTo(@Deprecated GetRecentActivityResponse other) {
        // A null argument sorts after this object, giving -1 instead of throwing.
        if (other == null) return -1;
        if (other == this) return 0;

        int comparison_result = 0;
        // The activity map decides the order first; the token maps are compared only when the
        // activity maps tie.
        comparison_result = internalCompareObject(getRecentActivityMap(), other.getRecentActivityMap());
        if (comparison_result != 0) return comparison_result;
        comparison_result = internalCompareObject(getRecentActivityPaginationTokenMap(), other.getRecentActivityPaginationTokenMap());
        if (comparison_result != 0) return comparison_result;
        return 0;
    }

    public boolean equals(Object other) {
        // Also returns false for a null argument, since instanceof is false for null.
        if (!(other instanceof GetRecentActivityResponse)) return false;
        GetRecentActivityResponse _other = (GetRecentActivityResponse) other;
        boolean _equals = true;
        _equals = _equals && internalEqualityCheck(getRecentActivityMap(), _other.getRecentActivityMap());
        _equals = _equals &&
                  internalEqualityCheck(getRecentActivityPaginationTokenMap(),
                                        _other.getRecentActivityPaginationTokenMap());

        return _equals;
    }

    public Map<String, List<RecentActivityData>> getRecentActivityMap() {
        return recentActivityMap;
    }

    public Map<String, String> getRecentActivityPaginationTokenMap() {
        return recentActivityPaginationTokenMap;
    }

    public int hashCode() {
        // Hashes the maps' current contents, so changing a map after storing this response in a
        // hash-based collection changes its hash.
        return internalHashCodeCompute(classNameHashCode, getRecentActivityMap(), getRecentActivityPaginationTokenMap());
    }

    /**
     * Stores the reference as given, so later changes the caller makes to that map show up in this
     * response.
     */
    public void setRecentActivityMap(Map<String, List<RecentActivityData>> recentActivityMap) {
        this.recentActivityMap = recentActivityMap;
    }

    public void setRecentActivityPaginationTokenMap(Map<String, String> recentActivityPaginationTokenMap) {
        this.recentActivityPaginationTokenMap = recentActivityPaginationTokenMap;
    }
}
