/*
 * Response value holding a list of BrowseHierarchy entries, with ordering, equality and hashing
 * defined by that single list.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class BrowseHierarchyResponse implements Comparable<BrowseHierarchyResponse> {

    /**
     * 31 plus the class name's String hash, mixed into hashCode ahead of the list.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.BrowseHierarchyResponse");

    private List<BrowseHierarchy> browseHierarchy;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final BrowseHierarchyResponse other) {
        // Non-null responses sort before null, and the same instance compares equal without
        // reading the list.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        final BrowseHierarchyResponse that = (BrowseHierarchyResponse) other;

        Object thisVal;
        Object thatVal;
        int result;

        // compare value of property browseHierarchy

        thisVal = this.getBrowseHierarchy();
        thatVal = that.getBrowseHierarchy();

        // A null list sorts first. A non-Comparable List such as ArrayList falls back to equals,
        // which compares elements with BrowseHierarchy.equals, and then to hash codes, so unequal
        // lists with matching hashes return 0.
        if (thisVal != thatVal) {
            if (thisVal == null) {
                return -1;
            } else if (thatVal == null) {
                return 1;
            } else if (thisVal instanceof Comparable) {
                if ((result = ((Comparable<Object>) thisVal).compareTo(thatVal)) != 0) {
                    return result;
                }
            } else if (!thisVal.equals(thatVal)) {
                final int thisHashCode = thisVal.hashCode();
                final int thatHashCode = thatVal.hashCode();

                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        return 0;
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof BrowseHierarchyResponse)) {
            return false;
        }

        final BrowseHierarchyResponse that = (BrowseHierarchyResponse) other;

        // Two responses are equal when their lists are the same reference, both null, or equal
        // element by element.
        return  internalEqualityCheck(this.getBrowseHierarchy(), that.getBrowseHierarchy());
    }

    public List<BrowseHierarchy> getBrowseHierarchy() {
        return this.browseHierarchy;
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public int hashCode() {
        // By the List contract the list hash depends on each element's BrowseHierarchy.hashCode,
        // so changing an element after the response is put in a hash set changes this value too.
        return internalHashCodeCompute(
            classNameHashCode,
            this.getBrowseHierarchy()
        );
    }

    public void setBrowseHierarchy(final List<BrowseHierarchy> browseHierarchy) {
        this.browseHierarchy = browseHierarchy;
    }
}
