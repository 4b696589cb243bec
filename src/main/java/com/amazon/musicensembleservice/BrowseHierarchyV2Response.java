/*
 * Response of the browseHierarchyV2 call, holding the list of BrowseHierarchyV2 entries, with
 * equality, hashing and ordering derived from that list alone.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class BrowseHierarchyV2Response implements Comparable<BrowseHierarchyV2Response> {

    private final static int classNameHashCode = internalHashCodeCompute(
        "com.amazon.musicensembleservice.BrowseHierarchyV2Response");

    /**
     * setBrowseHierarchy stores the given reference without copying, so later changes to the
     * caller's list show up here and in equals and hashCode.
     */
    private List<BrowseHierarchyV2> browseHierarchy;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... arr) {
        return Arrays.hashCode(arr);
    }

    /**
     * A null list sorts before a non-null one. A standard List is not Comparable, so two different
     * lists are ordered by hashCode. Differing lists with equal hashes compare as 0 even though
     * equals returns false for them.
     */
    @Deprecated
    public int compareTo(@Deprecated BrowseHierarchyV2Response other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        Object lhs = getBrowseHierarchy();
        Object rhs = other.getBrowseHierarchy();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int c = ((Comparable) lhs).compareTo(rhs);
                if (c != 0) {
                    return c;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHC = lhs.hashCode();
                int rhsHC = rhs.hashCode();
                if (lhsHC < rhsHC) {
                    return -1;
                }
                if (lhsHC > rhsHC) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public boolean equals(Object rhs) {
        if (!(rhs instanceof BrowseHierarchyV2Response)) {
            return false;
        }
        BrowseHierarchyV2Response other = (BrowseHierarchyV2Response) rhs;
        // List equality compares elements pairwise in order using each element's equals, so the
        // same entries in a different order are not equal.
        return internalEqualityCheck(getBrowseHierarchy(), other.getBrowseHierarchy());
    }

    public List<BrowseHierarchyV2> getBrowseHierarchy() {
        return browseHierarchy;
    }

    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getBrowseHierarchy());
    }

    public void setBrowseHierarchy(List<BrowseHierarchyV2> browseHierarchy) {
        this.browseHierarchy = browseHierarchy;
    }

}
